/*
 * Parcelable wrapper for one message string: writeToParcel writes it and the protected constructor
 * reads it back, so the two must stay in step, and CREATOR calls that constructor.
 * describeContents returns 0 because nothing special such as a file descriptor is written.
 */
package ru.ixravel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Threshold implements Parcelable {
    private String message;

    protected Threshold(Parcel in) {
        message = in.readString();
    }

    public static final Creator<Threshold> CREATOR = new Creator<Threshold>() {
        @Override
        public Threshold createFromParcel(Parcel in) {
            return new Threshold(in);
        }

        @Override
        public Threshold[] newArray(int size) {
            return new Threshold[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMessage() {
        return message;
    }
}
