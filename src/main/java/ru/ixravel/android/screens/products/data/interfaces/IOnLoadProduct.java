/*
 * Callback for loading a single product. On success it returns the requested code together with
 * the loaded product.
 */
package ru.ixravel.android.screens.products.data.interfaces;

import ru.ixravel.android.models.Product;
import ru.ixravel.android.network.ixravel.IxravelApiException;

public interface IOnLoadProduct {

    void onLoadProductSuccess(String code, Product product);

    void onLoadProductFailure(IxravelApiException exception);
}
