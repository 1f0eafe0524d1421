/*
 * Declares RxJava-based brand lookups, from a one-shot Single fetch of brands for a category title
 * to Observable streams for searches and subscribed or popular brand lists. It also offers a
 * synchronous mapping from a subscribed brand to a query string.
 */
package ru.ixravel.android.service;

import io.reactivex.Observable;
import io.reactivex.Single;

import ru.ixravel.android.network.responses.BrandsResponse;
import ru.ixravel.android.screens.main.model.BrandLabel;
import ru.ixravel.android.screens.profile.brands.model.SubscribedBrand;

public interface BrandsService {

    Single<BrandsResponse> getBrands(String categoryTitle);

    Observable<BrandLabel> searchForBrand(String query);

    Observable<SubscribedBrand> searchForSubscribedBrand(String query);

    Observable<SubscribedBrand> requestSubscribedBrands();

    Observable<SubscribedBrand> requestPopularBrands();

    String getQueryForBrand(SubscribedBrand brand);
}
