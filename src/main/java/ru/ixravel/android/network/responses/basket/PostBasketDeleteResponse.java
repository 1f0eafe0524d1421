/*
 * Gson-mapped result of deleting a basket item, with the same six ItemPrice amounts as the change
 * response: total, items, mobile discount, coupon discount, delivery and savings. A key missing
 * from the JSON leaves its getter returning null. It does not extend BaseResponse.
 */
package ru.ixravel.android.network.responses.basket;

import com.google.gson.annotations.SerializedName;

import ru.ixravel.android.models.ItemPrice;

public class PostBasketDeleteResponse {

    @SerializedName("totalAmount")
    ItemPrice totalAmount;

    @SerializedName("itemsAmount")
    ItemPrice itemsAmount;

    @SerializedName("mobileDiscount")
    ItemPrice mobileDiscount;

    @SerializedName("couponDiscount")
    ItemPrice couponDiscount;

    @SerializedName("deliveryPrice")
    ItemPrice deliveryPrice;

    @SerializedName("savedAmount")
    ItemPrice savedAmount;

    public ItemPrice getTotalAmount() {
        return totalAmount;
    }

    public ItemPrice getItemsAmount() {
        return itemsAmount;
    }

    public ItemPrice getMobileDiscount() {
        return mobileDiscount;
    }

    public ItemPrice getCouponDiscount() {
        return couponDiscount;
    }

    public ItemPrice getDeliveryPrice() {
        return deliveryPrice;
    }

    public ItemPrice getSavedAmount() {
        return savedAmount;
    }
}
