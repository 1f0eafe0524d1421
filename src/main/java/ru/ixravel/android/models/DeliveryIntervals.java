/*
 * Represents one selectable delivery time slot with a label, value, hour text, price and selected
 * flag. It can travel through Parcels and is also marked Serializable. Equality covers all five
 * fields, so the same slot with a different selected flag is a different object. Two factories
 * produce placeholder slots with empty values.
 */
package ru.ixravel.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DeliveryIntervals implements Parcelable, Serializable {

    private String label;
    private String value;
    private String hoursOnly;
    private ItemPrice price;
    private boolean selected;

    public DeliveryIntervals() {
    }

    public DeliveryIntervals(String label, String value, boolean selected) {
        this.label = label;
        this.value = value;
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public ItemPrice getPrice() {
        return price;
    }

    public String getHoursOnly() {
        return hoursOnly;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order label, value, hoursOnly, price, selected must match the Parcel constructor,
        // and selected is written as a single byte.
        dest.writeString(this.label);
        dest.writeString(this.value);
        dest.writeString(this.hoursOnly);
        dest.writeParcelable(this.price, flags);
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
    }

    protected DeliveryIntervals(Parcel in) {
        this.label = in.readString();
        this.value = in.readString();
        this.hoursOnly = in.readString();
        this.price = in.readParcelable(ItemPrice.class.getClassLoader());
        this.selected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DeliveryIntervals> CREATOR = new Parcelable.Creator<DeliveryIntervals>() {
        @Override
        public DeliveryIntervals createFromParcel(Parcel source) {
            return new DeliveryIntervals(source);
        }

        @Override
        public DeliveryIntervals[] newArray(int size) {
            return new DeliveryIntervals[size];
        }
    };

    public static DeliveryIntervals fakeDeliveryIntervals() {
        // Builds a placeholder asking the user to choose a delivery time. It starts selected, has
        // an empty value and has no price.
        return new DeliveryIntervals("Выберите время доставки", "", true);
    }

    public static DeliveryIntervals callMeInterval() {
        // Builds a call-me-back entry that also has an empty value but is not selected. It differs
        // from the time placeholder in both label and flag, so the two never compare equal.
        return new DeliveryIntervals("Перезвоните мне", "", false);
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public String toString() {
        // Returns the label, so this gives null when the label was never set.
        return label;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeliveryIntervals that = (DeliveryIntervals) o;

        // Checks the flag first, then compares each nullable field null-safely; price relies on
        // ItemPrice.equals.
        if (selected != that.selected) return false;
        if (label != null ? !label.equals(that.label) : that.label != null) return false;
        if (value != null ? !value.equals(that.value) : that.value != null) return false;
        if (hoursOnly != null ? !hoursOnly.equals(that.hoursOnly) : that.hoursOnly != null)
            return false;
        return price != null ? price.equals(that.price) : that.price == null;

    }

    @Override
    public int hashCode() {
        // Mixes the same fields as equals using the multiplier 31. For example, with every field
        // null and selected true, the steps give 0, 0, 0, 0 and then 31*0+1 = 1.
        int result = label != null ? label.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (hoursOnly != null ? hoursOnly.hashCode() : 0);
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + (selected ? 1 : 0);
        return result;
    }
}
