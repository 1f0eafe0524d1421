/*
 * Describes a discount coupon that Gson fills from JSON and that travels between Android
 * components as a Parcelable, with a nested Parcelable holding first-buyer discount terms. The
 * constructor from Parcel and writeToParcel must keep the same field order, since a parcel carries
 * no field names. getType and getFormattedValue derive display data from currentValue and percent.
 */
package ru.ixravel.android.models.ordering;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class Coupon implements Parcelable {
    /**
     * Fields without SerializedName map to JSON keys equal to their Java names under Gson's
     * default naming.
     */
    private String id;
    private String description;
    private long start;
    private long end;
    /**
     * Gson reads this flag from either "percent" or "isPercent"; serialization writes "percent".
     */
    @SerializedName(value = "percent", alternate = { "isPercent" })
    private boolean percent;
    private double currentValue;
    @SerializedName("type")
    private String type;
    private String text;
    private boolean activated;
    @SerializedName("maxDiscount")
    private int maxDiscount;
    @SerializedName("expireSoon")
    private boolean expireSoon;
    @SerializedName("biggerDiscountForFirstBuyers")
    private BiggerDiscountForFirstBuyers biggerDiscountForFirstBuyers;

    /**
     * Builds a fixed-amount coupon of 500 with every other field at its default, so getType
     * returns 2 and getFormattedValue gives "500 ₽".
     */
    public static Coupon mock() {
        Coupon mock = new Coupon();
        mock.currentValue = 500;
        mock.percent = false;
        return mock;
    }

    /**
     * Gson can still call this private no-argument constructor reflectively when building
     * instances from JSON.
     */
    private Coupon() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later read onto the wrong field.
     */
    protected Coupon(Parcel in) {
        id = in.readString();
        description = in.readString();
        start = in.readLong();
        end = in.readLong();
        currentValue = in.readDouble();
        text = in.readString();
        percent = in.readByte() != 0;
        activated = in.readByte() != 0;
        maxDiscount = in.readInt();
        expireSoon = in.readByte() != 0;
        // Passes the nested class's loader so its CREATOR can be found; a null written by
        // writeParcelable comes back as null.
        biggerDiscountForFirstBuyers = in.readParcelable(BiggerDiscountForFirstBuyers.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(description);
        dest.writeLong(start);
        dest.writeLong(end);
        dest.writeDouble(currentValue);
        dest.writeString(text);
        dest.writeByte((byte) (percent ? 1 : 0));
        dest.writeByte((byte) (activated ? 1 : 0));
        dest.writeInt(maxDiscount);
        dest.writeByte((byte) (expireSoon ? 1 : 0));
        // Always written (null included) so that the reader's readParcelable stays in sync
        dest.writeParcelable(biggerDiscountForFirstBuyers, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    public static class BiggerDiscountForFirstBuyers implements Parcelable {
        @SerializedName("firstBuyersLimit")
        private int firstBuyersLimit;
        @SerializedName("currentFirstBuyersLimitValue")
        private int currentFirstBuyersLimitValue;
        @SerializedName("biggerDiscount")
        private String biggerDiscount;
        @SerializedName("normalDiscount")
        private int normalDiscount;

        public int getFirstBuyersLimit() {
            return firstBuyersLimit;
        }

        public int getCurrentFirstBuyersLimitValue() {
            return currentFirstBuyersLimitValue;
        }

        public String getBiggerDiscount() {
            return biggerDiscount;
        }

        public int getNormalDiscount() {
            return normalDiscount;
        }

        /**
         * Reads the four fields in the same order writeToParcel writes them.
         */
        private BiggerDiscountForFirstBuyers(Parcel in) {
            firstBuyersLimit = in.readInt();
            currentFirstBuyersLimitValue = in.readInt();
            biggerDiscount = in.readString();
            normalDiscount = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(firstBuyersLimit);
            dest.writeInt(currentFirstBuyersLimitValue);
            dest.writeString(biggerDiscount);
            dest.writeInt(normalDiscount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<BiggerDiscountForFirstBuyers> CREATOR = new Creator<BiggerDiscountForFirstBuyers>() {
            @Override
            public BiggerDiscountForFirstBuyers createFromParcel(Parcel in) {
                return new BiggerDiscountForFirstBuyers(in);
            }

            @Override
            public BiggerDiscountForFirstBuyers[] newArray(int size) {
                return new BiggerDiscountForFirstBuyers[size];
            }
        };
    }

    /**
     * Returns 0 when currentValue is zero or negative, otherwise 1 for a percent coupon and 2 for
     * a fixed amount. Example: currentValue 15 with percent true gives 1, while currentValue 0
     * gives 0 whatever percent is.
     */
    public int getType() {
        if (currentValue <= 0)
            return 0;

        return percent ? 1 : 2;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public double getCurrentValue() {
        return currentValue;
    }

    public String getText() {
        return text;
    }

    public boolean isPercent() {
        return percent;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public int getMaxDiscount() {
        return maxDiscount;
    }

    public boolean isExpireSoon() {
        return expireSoon;
    }

    public BiggerDiscountForFirstBuyers getBiggerDiscountForFirstBuyers() {
        return biggerDiscountForFirstBuyers;
    }

    /**
     * The value is cast to int, so fractions are dropped: 12.9 with percent true formats as "12
     * %". Locale.ROOT keeps the digits ASCII whatever the device locale.
     */
    public String getFormattedValue() {
        String suffix = percent ? "%" : "₽";
        return String.format(Locale.ROOT, "%d %s", (int) currentValue, suffix);
    }
}
