/*
 * Immutable value describing one pickup point (title, address, price text, hours, fitting and
 * card-payment flags, coordinates, storage time and type) that can travel between screens as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * since a Parcel is read back by position; CREATOR is the hook Android uses to rebuild an
 * instance.
 */
package ru.ixravel.android.screens.user.order;

import android.os.Parcel;
import android.os.Parcelable;

public final class PickupPoint implements Parcelable {

    private final String title;
    private final String address;
    private final String addressHint;
    private final String price;
    private final String workingHours;
    private final boolean fittingAvailable;
    private final boolean cardPaymentAvailable;
    private final double latitude;
    private final double longitude;
    private final String orderStorageTime;
    private final Type type;

    /**
     * Note that type comes before orderStorageTime in the parameters, unlike the field order.
     */
    public PickupPoint(String title,
                       String address,
                       String addressHint,
                       String price,
                       String workingHours,
                       boolean fittingAvailable,
                       boolean cardPaymentAvailable,
                       double latitude,
                       double longitude,
                       Type type,
                       String orderStorageTime) {
        this.title = title;
        this.address = address;
        this.addressHint = addressHint;
        this.price = price;
        this.workingHours = workingHours;
        this.fittingAvailable = fittingAvailable;
        this.cardPaymentAvailable = cardPaymentAvailable;
        this.latitude = latitude;
        this.longitude = longitude;
        this.orderStorageTime = orderStorageTime;
        this.type = type;
    }

    protected PickupPoint(Parcel in) {
        title = in.readString();
        address = in.readString();
        addressHint = in.readString();
        price = in.readString();
        workingHours = in.readString();
        // Booleans travel as single bytes, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        fittingAvailable = in.readByte() != 0;
        cardPaymentAvailable = in.readByte() != 0;
        latitude = in.readDouble();
        longitude = in.readDouble();
        orderStorageTime = in.readString();
        // The enum is written with writeSerializable, so it is read back the same way and cast.
        type = (Type) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeString(address);
        out.writeString(addressHint);
        out.writeString(price);
        out.writeString(workingHours);
        // Write order here mirrors the reads in the Parcel constructor exactly; a new field has to
        // go at the same position in both.
        out.writeByte((byte) (fittingAvailable ? 1 : 0));
        out.writeByte((byte) (cardPaymentAvailable ? 1 : 0));
        out.writeDouble(latitude);
        out.writeDouble(longitude);
        out.writeString(orderStorageTime);
        out.writeSerializable(type);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<PickupPoint> CREATOR = new Creator<PickupPoint>() {
        @Override
        public PickupPoint createFromParcel(Parcel in) {
            return new PickupPoint(in);
        }

        @Override
        public PickupPoint[] newArray(int size) {
            return new PickupPoint[size];
        }
    };

    /**
     * Getters are package-private, so only classes in this package read the fields.
     */
    String getTitle() {
        return title;
    }

    String getAddress() {
        return address;
    }

    String getAddressHint() {
        return addressHint;
    }

    String getPrice() {
        return price;
    }

    String getWorkingHours() {
        return workingHours;
    }

    boolean isFittingAvailable() {
        return fittingAvailable;
    }

    boolean isCardPaymentAvailable() {
        return cardPaymentAvailable;
    }

    double getLatitude() {
        return latitude;
    }

    double getLongitude() {
        return longitude;
    }

    Type getType() { return type; }

    String getOrderStorageTime() {
        return orderStorageTime;
    }

    /**
     * Operator of the point; PickupPointDetailsFragment picks the map marker icon from it, and
     * UNKNOWN gets the default icon.
     */
    public enum Type {
        IXRAVEL,
        IXRAVEL_PICKPOINT,
        PICKPOINT,
        BOXBERRY,
        CDEK,
        HERMES,
        SVYAZNOY,
        EUROSET,
        UNKNOWN
    }
}
