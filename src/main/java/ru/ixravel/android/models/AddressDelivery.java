/*
 * Carries a recipient's first and last name and a formatted street between Android components as a
 * Parcelable.
 */
package ru.ixravel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressDelivery implements Parcelable {

    private String firstName;
    private String lastName;
    private String formattedStreet;

    public AddressDelivery() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them; changing one order without
     * the other would swap the fields.
     */
    protected AddressDelivery(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        formattedStreet = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeString(formattedStreet);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AddressDelivery> CREATOR = new Creator<AddressDelivery>() {
        @Override
        public AddressDelivery createFromParcel(Parcel in) {
            return new AddressDelivery(in);
        }

        @Override
        public AddressDelivery[] newArray(int size) {
            return new AddressDelivery[size];
        }
    };

    /**
     * Joins the first and last name with a space, removes the text "null" that String.format
     * produces for a null name, then trims. For example, firstName "X" with a null lastName gives
     * "X null", then "X ", then "X".
     */
    public String getClient() {
        return String.format("%1$s %2$s", firstName, lastName).replaceAll("null", "").trim();
    }

    public String getFormattedStreet() {
        return formattedStreet;
    }
}
