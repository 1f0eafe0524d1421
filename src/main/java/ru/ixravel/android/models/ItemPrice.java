/*
 * A money value with its display format string and currency code, read from JSON, passed between
 * components as a Parcelable and compared by value. getCurrency turns the code into the suffix
 * shown after an amount.
 */
package ru.ixravel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ItemPrice implements Parcelable {

    /**
     * Public and mutable, unlike format and currencyCode, which only this package or setFormat can
     * change.
     */
    @SerializedName("value")
    public double value;

    @SerializedName("format")
    String format;

    @SerializedName("currencyCode")
    String currencyCode;

    public ItemPrice() {
    }

    public ItemPrice(double value, String format, String currencyCode) {
        this.value = value;
        this.format = format;
        this.currencyCode = currencyCode;
    }

    /**
     * Builds a new zero ruble price on each call, so callers may modify it without affecting
     * others.
     */
    public static ItemPrice getZeroPrice() {
        return new ItemPrice(0.0, "0", "RUB");
    }

    /**
     * Reads value, format and currencyCode in the order writeToParcel writes them.
     */
    protected ItemPrice(Parcel in) {
        value = in.readDouble();
        format = in.readString();
        currencyCode = in.readString();
    }

    public static final Creator<ItemPrice> CREATOR = new Creator<ItemPrice>() {
        @Override
        public ItemPrice createFromParcel(Parcel in) {
            return new ItemPrice(in);
        }

        @Override
        public ItemPrice[] newArray(int size) {
            return new ItemPrice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(value);
        dest.writeString(format);
        dest.writeString(currencyCode);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ItemPrice price = (ItemPrice) o;

        // Double.compare, unlike ==, treats NaN as equal to itself and tells 0.0 from -0.0,
        // keeping equals consistent with hashCode.
        if (Double.compare(price.value, value) != 0) return false;
        if (format != null ? !format.equals(price.format) : price.format != null) return false;
        return currencyCode != null ? currencyCode.equals(price.currencyCode) : price.currencyCode == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        temp = Double.doubleToLongBits(value);
        // Folds the 64-bit pattern of value into an int by XORing its halves, then mixes in format
        // and currencyCode with factor 31; null strings count as 0.
        result = (int) (temp ^ (temp >>> 32));
        result = 31 * result + (format != null ? format.hashCode() : 0);
        result = 31 * result + (currencyCode != null ? currencyCode.hashCode() : 0);
        return result;
    }

    public double getValue() {
        return value;
    }

    public String getFormat() {
        return format;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * RUB and any unknown code give "₽" with no leading space; BYN and KZT give text suffixes
     * starting with a space, ready to append after the amount.
     */
    public String getCurrency() {
        String sym;
        switch (currencyCode) {
            case "RUB":
            default:
                sym = "₽";
                break;
            case "BYN":
                sym = " руб.";
                break;
            case "KZT":
                sym = " тг.";
                break;
        }
        return sym;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    @Override
    public String toString() {
        return "ItemPrice{" +
                "value=" + value +
                ", format='" + format + '\'' +
                ", currencyCode='" + currencyCode + '\'' +
                '}';
    }
}
