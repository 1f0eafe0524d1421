/*
 * Carries brand search results: the products come from hits, and a separate count is read from
 * totalHits rather than taken from the list size.
 */
package ru.ixravel.android.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.ixravel.android.models.Product;

public final class GetProductsForBrandResponse {

    @SerializedName("hits")
    List<Product> products;

    @SerializedName("totalHits")
    int productsCount;

    public List<Product> getProducts() {
        return products;
    }

    public int getProductsCount() {
        return productsCount;
    }
}
