/*
 * Groups the basket's money figures as ItemPrice objects and passes them between Android
 * components as a Parcelable. These are the items amount, the mobile and coupon discounts, and the
 * totals with and without delivery. Each value is nested in the Parcel together with its class
 * name, and the constructor reads the five in the same order writeToParcel writes them.
 */
package ru.ixravel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PricesAmountBasket implements Parcelable {
    ItemPrice mobileDiscount;
    ItemPrice totalAmount;
    ItemPrice itemsAmount;
    ItemPrice totalAmountWithoutDelivery;
    ItemPrice couponDiscount;

    /**
     * Each read uses ItemPrice's class loader so the nested objects can be rebuilt. If two lines
     * here were swapped without swapping the matching writes, the total could end up in the items
     * amount.
     */
    protected PricesAmountBasket(Parcel in) {
        mobileDiscount = in.readParcelable(ItemPrice.class.getClassLoader());
        totalAmount = in.readParcelable(ItemPrice.class.getClassLoader());
        itemsAmount = in.readParcelable(ItemPrice.class.getClassLoader());
        totalAmountWithoutDelivery = in.readParcelable(ItemPrice.class.getClassLoader());
        couponDiscount = in.readParcelable(ItemPrice.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mobile discount goes first, then the total, items amount, total without delivery and
        // coupon discount, and the constructor expects exactly this order.
        dest.writeParcelable(mobileDiscount, flags);
        dest.writeParcelable(totalAmount, flags);
        dest.writeParcelable(itemsAmount, flags);
        dest.writeParcelable(totalAmountWithoutDelivery, flags);
        dest.writeParcelable(couponDiscount, flags);
    }

    public static final Creator<PricesAmountBasket> CREATOR = new Creator<PricesAmountBasket>() {
        @Override
        public PricesAmountBasket createFromParcel(Parcel in) {
            return new PricesAmountBasket(in);
        }

        @Override
        public PricesAmountBasket[] newArray(int size) {
            return new PricesAmountBasket[size];
        }
    };

    public ItemPrice getTotalAmount() {
        return totalAmount;
    }

    public ItemPrice getMobileDiscount() {
        return mobileDiscount;
    }

    public ItemPrice getTotalAmountWithoutDelivery() {
        return totalAmountWithoutDelivery;
    }

    public ItemPrice getItemsAmount() {
        return itemsAmount;
    }

    public ItemPrice getCouponDiscount() {
        return couponDiscount;
    }
}
