/*
 * Callback shared by search and filter reset. On success it delivers the state that was used, the
 * products, whether more pages exist, the title, the sort subtitle and the brand info. On failure
 * it delivers the API exception.
 */
package ru.ixravel.android.screens.products.data.interfaces;

import java.util.ArrayList;

import ru.ixravel.android.models.Product;
import ru.ixravel.android.network.ixravel.IxravelApiException;
import ru.ixravel.android.network.responses.ProductsResponse;
import ru.ixravel.android.redux.State;

public interface IOnSearch {

    void onSearchSuccess(
            State currentState,
            ArrayList<Product> products,
            boolean hasMore,
            String title,
            String sortSubtitle,
            ProductsResponse.BrandInfoMobile brandInfo);

    void onSearchFailure(IxravelApiException exception);
}
