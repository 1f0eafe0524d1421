/*
 * Describes one basket line: product identifiers, count, image, brand, name, several prices, size
 * and stock data, and the discounts applied to it. Instances are filled by JSON deserialization,
 * as the Gson annotations show, and no setter or public constructor exists here. The class serves
 * checkout as a CheckoutFragment.CheckoutProduct and is carried between Android components as a
 * Parcelable, with the constructor reading the same fields in the same order writeToParcel writes
 * them.
 */
package ru.ixravel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ru.ixravel.android.screens.ordering.CheckoutFragment;

/**
 * The getters below provide the data checkout reads through the CheckoutProduct interface.
 */
public class ItemBasket implements Parcelable, CheckoutFragment.CheckoutProduct {
    private String skuNumber;
    private String variantCode;
    private int count;
    private String imageDetail;
    private String brand;
    private String name;
    private ItemPrice price;
    private ItemPrice retailPrice;
    /**
     * Flags for a final price and for a product without size; commentInsteadFinalPrice is a
     * separate text field.
     */
    private boolean finalPrice;
    private boolean noSize;
    private String size;
    private boolean expired;
    private int available;
    private int countSelect;
    private String internationalSize;
    /**
     * Filled from the JSON key "appliedDiscounts"; may be null when the key is absent.
     */
    @SerializedName("appliedDiscounts")
    private ArrayList<AppliedDiscount> appliedDiscounts;
    private ItemPrice priceWithoutAccumulative;
    @SerializedName("commentInsteadFinalPrice")
    private String commentInsteadFinalPrice;


    /**
     * Field order here must match writeToParcel exactly, since a Parcel is read sequentially; a
     * mismatch shifts every later value. Booleans travel as bytes, nonzero meaning true.
     */
    protected ItemBasket(Parcel in) {
        skuNumber = in.readString();
        variantCode = in.readString();
        count = in.readInt();
        imageDetail = in.readString();
        brand = in.readString();
        name = in.readString();
        price = in.readParcelable(ItemPrice.class.getClassLoader());
        retailPrice = in.readParcelable(ItemPrice.class.getClassLoader());
        this.finalPrice = in.readByte() != 0;
        this.noSize = in.readByte() != 0;
        size = in.readString();
        expired = in.readByte() != 0;
        available = in.readInt();
        countSelect = in.readInt();
        internationalSize = in.readString();
        // Built with AppliedDiscount.CREATOR; a null list written by writeTypedList comes back as
        // null.
        appliedDiscounts = in.createTypedArrayList(AppliedDiscount.CREATOR);
        // commentInsteadFinalPrice is not read, so it is null after a parcel round trip.
        priceWithoutAccumulative = in.readParcelable(ItemPrice.class.getClassLoader());
    }


    public String getSkuNumber() {
        return skuNumber;
    }

    public String getVariantCode() {
        return variantCode;
    }

    public int getCount() {
        return count;
    }

    public String getImageDetail() {
        return imageDetail;
    }

    public String getBrand() {
        return brand;
    }

    public String getName() {
        return name;
    }

    public ItemPrice getPrice() {
        return price;
    }

    public boolean isFinalPrice() {
        return finalPrice;
    }

    public ItemPrice getRetailPrice() {
        return retailPrice;
    }

    public boolean isNoSize() {
        return noSize;
    }

    public String getSize() {
        return size;
    }

    public boolean isExpired() {
        return expired;
    }

    public int getAvailable() {
        return available;
    }

    public int getCountSelect() {
        return countSelect;
    }

    public String getInternationalSize() {
        return internationalSize;
    }

    public ItemPrice getPriceWithoutAccumulative() {
        return priceWithoutAccumulative;
    }

    public ArrayList<AppliedDiscount> getAppliedDiscounts() {
        return appliedDiscounts;
    }

    public String getCommentInsteadFinalPrice() {
        return commentInsteadFinalPrice;
    }

    public static final Creator<ItemBasket> CREATOR = new Creator<ItemBasket>() {
        @Override
        public ItemBasket createFromParcel(Parcel in) {
            return new ItemBasket(in);
        }

        @Override
        public ItemBasket[] newArray(int size) {
            return new ItemBasket[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same sequence the Parcel constructor reads; adding a field means adding it at the
     * same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(skuNumber);
        dest.writeString(variantCode);
        dest.writeInt(count);
        dest.writeString(imageDetail);
        dest.writeString(brand);
        dest.writeString(name);
        dest.writeParcelable(price, flags);
        dest.writeParcelable(retailPrice, flags);
        // Booleans are stored as one byte, 1 for true and 0 for false, decoded by the
        // constructor's nonzero test.
        dest.writeByte((byte) (finalPrice ? 1 : 0));
        dest.writeByte((byte) (noSize ? 1 : 0));
        dest.writeString(size);
        dest.writeByte((byte) (expired ? 1 : 0));
        dest.writeInt(available);
        dest.writeInt(countSelect);
        dest.writeString(internationalSize);
        // commentInsteadFinalPrice is the only field left out of the parcel.
        dest.writeTypedList(appliedDiscounts);
        dest.writeParcelable(priceWithoutAccumulative, flags);
    }
}
