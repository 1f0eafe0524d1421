/*
 * Callback for fetching the next page. It delivers the new products or an API failure, and gives a
 * separate notice when the total hit count changes.
 */
package ru.ixravel.android.screens.products.data.interfaces;

import java.util.ArrayList;

import ru.ixravel.android.models.Product;
import ru.ixravel.android.network.ixravel.IxravelApiException;

public interface IOnLoadMore {

    void onLoadMoreSuccess(ArrayList<Product> products);

    void onLoadMoreFailure(IxravelApiException exception);

    void onTotalHitsChanged(int totalHits);
}
