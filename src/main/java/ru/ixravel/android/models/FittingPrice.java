/*
 * Holds two ItemPrice values read from JSON keys "true" and "false", as fitting and notFitting,
 * and parcels them as nested Parcelables.
 */
package ru.ixravel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FittingPrice implements Parcelable {
    @SerializedName("true")
    private ItemPrice fitting;
    @SerializedName("false")
    private ItemPrice notFitting;

    /**
     * ItemPrice's class loader is passed so the nested objects can be rebuilt; the read order must
     * mirror writeToParcel, fitting first.
     */
    protected FittingPrice(Parcel in) {
        fitting = in.readParcelable(ItemPrice.class.getClassLoader());
        notFitting = in.readParcelable(ItemPrice.class.getClassLoader());
    }

    public static final Creator<FittingPrice> CREATOR = new Creator<FittingPrice>() {
        @Override
        public FittingPrice createFromParcel(Parcel in) {
            return new FittingPrice(in);
        }

        @Override
        public FittingPrice[] newArray(int size) {
            return new FittingPrice[size];
        }
    };

    public ItemPrice getFitting() {
        return fitting;
    }

    public ItemPrice getNotFitting() {
        return notFitting;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each object's class name too, so a null price is written and
        // read back as null.
        dest.writeParcelable(this.fitting, flags);
        dest.writeParcelable(this.notFitting, flags);
    }
}
