/*
 * Models a discount applied to an order, read from JSON through Gson's serialized names and passed
 * between Android components as a Parcelable. Identity rests on the type alone: equals and
 * hashCode ignore amount and message, so two discounts of the same type with different amounts
 * compare equal.
 */
package ru.ixravel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class AppliedDiscount implements Parcelable {

    @SerializedName("type") private String type;

    @SerializedName("amount") private ItemPrice amount;

    @SerializedName("message") private String message;

    /**
     * Sets only the type and leaves amount and message null, which is enough for lookups because
     * equality compares the type alone.
     */
    public AppliedDiscount(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public ItemPrice getAmount() {
        return amount;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is type, amount, message, and it must match the Parcel constructor
        // below; reordering would put values into the wrong fields.
        dest.writeString(this.type);
        dest.writeParcelable(this.amount, flags);
        dest.writeString(this.message);
    }

    private AppliedDiscount(Parcel in) {
        this.type = in.readString();
        // Uses ItemPrice's class loader to recreate the nested Parcelable, and a null amount
        // written by writeParcelable comes back as null.
        this.amount = in.readParcelable(ItemPrice.class.getClassLoader());
        this.message = in.readString();
    }

    public static final Parcelable.Creator<AppliedDiscount> CREATOR = new Parcelable.Creator<AppliedDiscount>() {
        @Override
        public AppliedDiscount createFromParcel(Parcel source) {
            return new AppliedDiscount(source);
        }

        @Override
        public AppliedDiscount[] newArray(int size) {
            return new AppliedDiscount[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppliedDiscount that = (AppliedDiscount) o;

        return type != null ? type.equals(that.type) : that.type == null;
    }

    @Override
    public int hashCode() {
        return type != null ? type.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "AppliedDiscount{" +
                "type='" + type + '\'' +
                ", amount=" + amount +
                ", message='" + message + '\'' +
                '}';
    }
}
