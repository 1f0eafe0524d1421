/*
 * Passes a campaign's type string between Android components as a Parcelable: writeToParcel writes
 * that one string, and the protected constructor reads it back.
 */
package ru.ixravel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MainCampaign implements Parcelable {
    /**
     * Package-private, so code in this package can read or set it directly as well as through
     * getType.
     */
    String type;

    protected MainCampaign(Parcel in) {
        type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
    }

    public static final Creator<MainCampaign> CREATOR = new Creator<MainCampaign>() {
        @Override
        public MainCampaign createFromParcel(Parcel in) {
            return new MainCampaign(in);
        }

        @Override
        public MainCampaign[] newArray(int size) {
            return new MainCampaign[size];
        }
    };

    public String getType() {
        return type;
    }
}
