/*
 * Delivery city model that Gson fills from the JSON fields name, description and kladrId, and that
 * can be passed between screens as a Parcelable.
 */
package ru.ixravel.android.screens.product.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A delivery city: its name, a description (the region) and its KLADR id. Lists of it show the
 * name through toString().
 */
public class City implements Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("kladrId")
    private String kladrId;

    public City(String name, String description, String kladrId) {
        this.name = name;
        this.description = description;
        this.kladrId = kladrId;
    }

    /**
     * Reads the three strings in the same order that writeToParcel writes them. Changing one order
     * without the other swaps field values between name, description and kladrId.
     */
    protected City(Parcel in) {
        name = in.readString();
        description = in.readString();
        kladrId = in.readString();
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(kladrId);
    }

    @Override
    public int describeContents() {
        // None of the fields are file descriptors, so no content flags are reported.
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getKladrId() {
        return kladrId;
    }

    @Override
    public String toString() {
        // Can return null when the JSON had no name.
        return name;
    }
}
