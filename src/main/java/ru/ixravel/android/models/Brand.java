package ru.ixravel.android.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A brand of the user's brands screen with the number of its products, some of those products and
 * whether the user is subscribed to it. subscribed can be changed locally after a tap.
 */
public class Brand {

    @SerializedName("name")
    private String name;

    @SerializedName("numberOfProducts")
    private int numberOfProducts;

    @SerializedName("products")
    private List<Product> products = new ArrayList<>();

    @SerializedName("subscribed")
    private boolean subscribed;

    public String getName() {
        return name;
    }

    public int getNumberOfProducts() {
        return numberOfProducts;
    }

    /**
     * Never null: a missing list reads as empty.
     */
    public List<Product> getProducts() {
        return products == null ? new ArrayList<>() : products;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
