package ru.ixravel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A size-fit answer of a review: name is the code sent to the server (such as "DIDNT_TRY"), title
 * the text shown to the user.
 */
public class FitVariant implements Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("title")
    private String title;

    protected FitVariant(Parcel in) {
        name = in.readString();
        title = in.readString();
    }

    public static final Creator<FitVariant> CREATOR = new Creator<FitVariant>() {
        @Override
        public FitVariant createFromParcel(Parcel in) {
            return new FitVariant(in);
        }

        @Override
        public FitVariant[] newArray(int size) {
            return new FitVariant[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
