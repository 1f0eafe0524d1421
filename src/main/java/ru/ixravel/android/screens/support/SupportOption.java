/*
 * Immutable value that describes one support channel by type, subtype and title. It is Parcelable,
 * so it can be carried in a Bundle or an Intent.
 */
package ru.ixravel.android.screens.support;

import android.os.Parcel;
import android.os.Parcelable;

public final class SupportOption implements Parcelable {

    /**
     * TYPE_THIRD_PARTY_SERVICE is the only type constant; the subtype constants below number the
     * channels from 0 to 7.
     */
    public static final int TYPE_THIRD_PARTY_SERVICE = 1;
    public static final int SUBTYPE_VIBER = 0;
    public static final int SUBTYPE_TELEGRAM = 1;
    public static final int SUBTYPE_FACEBOOK_MESSENGER = 2;
    public static final int SUBTYPE_VKONTAKTE = 3;
    public static final int SUBTYPE_ODNOKLASSNIKI = 4;
    public static final int SUBTYPE_SKYPE = 5;
    public static final int SUBTYPE_CALL = 6;
    public static final int SUBTYPE_CALLBACK = 7;
    /**
     * Rebuilds instances through the Parcel constructor; newArray returns a SupportOption array of
     * the requested size.
     */
    public static final Creator CREATOR = new Creator() {

        @Override
        public Object createFromParcel(Parcel source) {
            return new SupportOption(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new SupportOption[size];
        }
    };
    private final int type;
    private final int subtype;
    private final String title;

    public SupportOption(int type, int subtype, String title) {
        this.type = type;
        this.subtype = subtype;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public int getSubtype() {
        return subtype;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Reads type, subtype and title in the same order that writeToParcel writes them. The two
     * methods must change together, or fields will be read from the wrong positions.
     */
    public SupportOption(Parcel in) {
        type = in.readInt();
        subtype = in.readInt();
        title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(subtype);
        dest.writeString(title);
    }
}
