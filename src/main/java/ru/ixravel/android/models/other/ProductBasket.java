package ru.ixravel.android.models.other;

import com.google.gson.annotations.SerializedName;

/**
 * One basket line: the product's SKU, how many pieces are in the basket and the basket group
 * (such as a delivery group) it belongs to.
 */
public class ProductBasket {

    @SerializedName("skuNumber")
    private String skuNumber;

    @SerializedName("count")
    private int count;

    @SerializedName("group")
    private String group;

    public String getSkuNumber() {
        return skuNumber;
    }

    public int getCount() {
        return count;
    }

    public String getGroup() {
        return group;
    }
}
