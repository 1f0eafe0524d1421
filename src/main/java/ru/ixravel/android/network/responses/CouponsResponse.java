/*
 * Gson maps the coupons array into a list; the getter returns it unchanged, or null when the key
 * is missing.
 */
package ru.ixravel.android.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ru.ixravel.android.models.ordering.Coupon;

public class CouponsResponse {
    @SerializedName("coupons")
    private ArrayList<Coupon> coupons;

    public ArrayList<Coupon> getCoupons() {
        return coupons;
    }
}
