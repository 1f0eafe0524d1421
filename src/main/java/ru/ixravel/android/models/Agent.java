/*
 * Carries an Agent's code string across Android Parcels; CREATOR rebuilds it by reading the same
 * single string that writeToParcel writes.
 */
package ru.ixravel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The delivery agent of a Delivery, identified by its code.
 */
public class Agent implements Parcelable {

    private String code;

    /**
     * Reads must mirror the order in writeToParcel; code is the only field, so one readString
     * restores it.
     */
    protected Agent(Parcel in) {
        code = in.readString();
    }

    public static final Creator<Agent> CREATOR = new Creator<Agent>() {
        @Override
        public Agent createFromParcel(Parcel in) {
            return new Agent(in);
        }

        @Override
        public Agent[] newArray(int size) {
            return new Agent[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCode() {
        return code;
    }
}
