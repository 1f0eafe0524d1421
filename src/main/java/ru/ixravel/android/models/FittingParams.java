/*
 * Pairs two strings read from JSON keys "true" and "false" into fitting and notFitting, and lets
 * them cross component boundaries as a Parcelable.
 */
package ru.ixravel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FittingParams implements Parcelable {
    @SerializedName("true")
    private String fitting;
    @SerializedName("false")
    private String notFitting;

    /**
     * Reads fitting and then notFitting, mirroring the write order in writeToParcel; changing one
     * order without the other swaps the values.
     */
    protected FittingParams(Parcel in) {
        fitting = in.readString();
        notFitting = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fitting);
        dest.writeString(notFitting);
    }

    /**
     * Lets Android rebuild instances and arrays from a parcel through the protected constructor.
     */
    public static final Creator<FittingParams> CREATOR = new Creator<FittingParams>() {
        @Override
        public FittingParams createFromParcel(Parcel in) {
            return new FittingParams(in);
        }

        @Override
        public FittingParams[] newArray(int size) {
            return new FittingParams[size];
        }
    };

    public String getFitting() {
        return fitting;
    }

    public String getNotFitting() {
        return notFitting;
    }
}
