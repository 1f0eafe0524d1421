/*
 * A Parcelable holder for a single option name; its only constructor reads from a Parcel.
 */
package ru.ixravel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DeliveryOptions implements Parcelable {

    String name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This one written string is the one the Parcel constructor reads, so both must change
        // together if fields are added.
        dest.writeString(this.name);
    }

    protected DeliveryOptions(Parcel in) {
        this.name = in.readString();
    }

    public static final Parcelable.Creator<DeliveryOptions> CREATOR = new Parcelable.Creator<DeliveryOptions>() {
        @Override
        public DeliveryOptions createFromParcel(Parcel source) {
            return new DeliveryOptions(source);
        }

        @Override
        public DeliveryOptions[] newArray(int size) {
            return new DeliveryOptions[size];
        }
    };

    public String getName() {
        return name;
    }
}
