/*
 * Declares the user operations the app relies on: one-time flags, each paired as a Completable
 * that sets it and a Single that reads it, plus gender and authentication checks, saved delivery
 * addresses, and address and city search.
 */
package ru.ixravel.android.service;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import ru.ixravel.android.models.Address;
import ru.ixravel.android.models.User;
import ru.ixravel.android.network.dadata.DadataApi;
import ru.ixravel.android.screens.product.model.City;

public interface UserService {

    Single<Boolean> doesUserLeftReview();

    Completable userLeftReview();

    Single<User.Gender> getGender();

    Single<Boolean> isUserAuthenticated();

    Completable differentFinalPrice();

    Single<Boolean> isDifferentFinalPrice();

    Completable differentFinalPriceCheckout();

    Single<Boolean> isDifferentFinalPriceCheckout();

    Completable differentColorsFeatureDiscovered();

    Single<Boolean> isDifferentColorsFeatureDiscovered();

    Completable tardisFeatureDiscovered();

    Single<Boolean> isTardisFeatureDiscovered();

    Single<Boolean> isBrandsFilterExplained();

    Completable explainFilterBrands();

    Observable<Address> getAddresses();

    /**
     * Address suggestions can be narrowed by DadataApi bound levels and bound locations, and
     * arrive as an Observable stream of Address items.
     */
    Observable<Address> searchForAddress(String query, DadataApi.Bound fromBound, DadataApi.Bound toBound, List<DadataApi.BoundLocation> boundLocation);

    Observable<City> searchForCity(String query);

    Completable requestChangeDeliveryCity(String skuNumber, City city);

    Completable deleteAddress(Address item);

    Completable addAddress(Address address);
}
