/*
 * Basket-add result: inherits every shared BaseResponse field and adds the basket's item count and
 * product list.
 */
package ru.ixravel.android.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ru.ixravel.android.models.other.ProductBasket;

public class AddBasketResponse extends BaseResponse {

    @SerializedName("itemsCount")
    int itemsCount;

    /**
     * With no SerializedName, Gson reads this from the JSON key products.
     */
    ArrayList<ProductBasket> products;

    public ArrayList<ProductBasket> getProducts() {
        return products;
    }

    public int getItemsCount() {
        return itemsCount;
    }
}
