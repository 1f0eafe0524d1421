/*
 * Holds one size variant of a product: Gson fills the annotated fields from JSON, and the
 * Parcelable members copy some of them into a Parcel and back so an instance can be passed between
 * Android components. writeToParcel and the private Parcel constructor must handle the same fields
 * in the same order, because a Parcel stores only values and no field names.
 */
package ru.ixravel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class Items implements Parcelable{
    @SerializedName("inFavorites") private boolean favored;
    /**
     * Gson takes this value from either the "available" key or the "availableQuantity" key.
     */
    @SerializedName(value = "available", alternate = "availableQuantity") private int available;
    @SerializedName("variantCode") private String variantCode;
    @SerializedName("quantity") private int quantity;
    @SerializedName("size") String size;
    @SerializedName("internationalSize") private String internationalSize;
    @SerializedName("sizeDetails") private HashMap<String, Double> sizeDetails;
    @SerializedName("warehouseQuantity") private int warehouseQuantity;
    @SerializedName("supplierQuantity") private int supplierQuantity;
    @SerializedName("inFavoritesSelected") private boolean inFavoritesSelected;

    public Items(){
    }

    /**
     * Reads the seven values in exactly the order writeToParcel writes them. favored, quantity and
     * inFavoritesSelected are not in the Parcel, so an instance rebuilt here has them at false, 0
     * and false.
     */
    private Items(Parcel in) {
        variantCode = in.readString();
        available = in.readInt();
        size = in.readString();
        internationalSize = in.readString();
        // The map comes back through Java serialization, and the cast to a raw HashMap is
        // unchecked, so its key and value types are not verified here.
        sizeDetails = (HashMap)in.readSerializable();
        warehouseQuantity = in.readInt();
        supplierQuantity = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(variantCode);
        dest.writeInt(available);
        dest.writeString(size);
        dest.writeString(internationalSize);
        dest.writeSerializable(sizeDetails);
        dest.writeInt(warehouseQuantity);
        dest.writeInt(supplierQuantity);
    }

    public static final Creator<Items> CREATOR = new Creator<Items>() {
        @Override
        public Items createFromParcel(Parcel in) {
            return new Items(in);
        }

        @Override
        public Items[] newArray(int size) {
            return new Items[size];
        }
    };

    public int getAvailable() {
        return available;
    }

    public String getVariantCode() {
        return variantCode;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * quantity is kept only on this instance and is not written to a Parcel.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSize() {
        return size;
    }

    public String getInternationalSize() {
        return internationalSize;
    }

    /**
     * Returns the map held by this item itself, so a caller that changes it changes this item.
     */
    public HashMap<String, Double> getSizeDetails() {
        return sizeDetails;
    }

    public int getWarehouseQuantity() {
        return warehouseQuantity;
    }

    public int getSupplierQuantity() {
        return supplierQuantity;
    }

    public boolean isFavored() {
        return favored;
    }

    public boolean isInFavoritesSelected() {
        return inFavoritesSelected;
    }
}
