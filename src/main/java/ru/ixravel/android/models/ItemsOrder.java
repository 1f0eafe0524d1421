/*
 * Carries one ordered line item between Android components as a Parcelable: its product details,
 * chosen size and count, several prices as text, and a total as an ItemPrice. writeToParcel and
 * the protected constructor must keep the same field order, because a Parcel stores only values. A
 * field added to the class reaches the other side only if both methods gain it at the same
 * position.
 */
package ru.ixravel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemsOrder implements Parcelable {

    private String skuNumber;
    private String brand;
    private String name;
    private String img;
    private String size;
    private String amountRetailIncVat;
    private String amountIncludingVat;
    /**
     * Unlike the other amounts, the total is an ItemPrice object, nested in the Parcel with its
     * own writeToParcel.
     */
    private ItemPrice amountTotal;
    private int currentCount;
    private String internationalSize;
    private boolean noSize;

    protected ItemsOrder(Parcel in) {
        skuNumber = in.readString();
        brand = in.readString();
        currentCount = in.readInt();
        img = in.readString();
        // The nested total is rebuilt with ItemPrice's class loader, which is passed so that the
        // Parcel can find that class.
        amountTotal = in.readParcelable(ItemPrice.class.getClassLoader());
        amountRetailIncVat = in.readString();
        amountIncludingVat = in.readString();
        size = in.readString();
        name = in.readString();
        internationalSize = in.readString();
        // The boolean is stored as one byte, 1 for true and 0 for false, so any nonzero byte reads
        // back as true.
        noSize = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(skuNumber);
        dest.writeString(brand);
        dest.writeInt(currentCount);
        dest.writeString(img);
        // flags is passed on unchanged to the nested ItemPrice's own writeToParcel.
        dest.writeParcelable(amountTotal, flags);
        dest.writeString(amountRetailIncVat);
        dest.writeString(amountIncludingVat);
        dest.writeString(size);
        dest.writeString(name);
        dest.writeString(internationalSize);
        dest.writeByte((byte) (noSize ? 1 : 0));
    }

    public static final Creator<ItemsOrder> CREATOR = new Creator<ItemsOrder>() {
        @Override
        public ItemsOrder createFromParcel(Parcel in) {
            return new ItemsOrder(in);
        }

        @Override
        public ItemsOrder[] newArray(int size) {
            return new ItemsOrder[size];
        }
    };

    public String getSkuNumber() {
        return skuNumber;
    }

    public String getBrand() {
        return brand;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public String getImg() {
        return img;
    }

    public ItemPrice getAmountTotal() {
        return amountTotal;
    }

    public String getSize() {
        return size;
    }

    public String getAmountRetailIncVat() {
        return amountRetailIncVat;
    }

    public String getAmountIncludingVat() {
        return amountIncludingVat;
    }

    public String getName() {
        return name;
    }

    public String getInternationalSize() {
        return internationalSize;
    }

    public boolean isNoSize() {
        return noSize;
    }
}
