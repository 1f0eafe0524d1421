/*
 * Carries a list of addresses and an account city to the delivery-addresses screen as router
 * arguments, and writes them into a Parcel so they can pass between Android components. Writing
 * and reading use the same order: the typed address list first, then the city string.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import ru.ixravel.android.models.Address;
import ru.ixravel.android.screens.Router;

public final class DeliveryAddressesFragmentArguments implements Parcelable, Router.Arguments {

    /**
     * The platform calls this factory to rebuild instances; createFromParcel hands the parcel to
     * the private constructor below.
     */
    public static final Creator<DeliveryAddressesFragmentArguments> CREATOR = new Creator<DeliveryAddressesFragmentArguments>() {
        @Override
        public DeliveryAddressesFragmentArguments createFromParcel(Parcel parcel) {
            return new DeliveryAddressesFragmentArguments(parcel);
        }

        @Override
        public DeliveryAddressesFragmentArguments[] newArray(int size) {
            return new DeliveryAddressesFragmentArguments[size];
        }
    };

    private final List<Address> addresses;
    private final String accountCity;

    public DeliveryAddressesFragmentArguments(List<Address> addresses, String accountCity) {
        this.addresses = addresses;
        this.accountCity = accountCity;
    }

    /**
     * Fields must be read in the same order writeToParcel writes them, or the city would be read
     * from the list's bytes.
     */
    private DeliveryAddressesFragmentArguments(Parcel parcel) {
        addresses = parcel.createTypedArrayList(Address.CREATOR);
        accountCity = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(addresses);
        parcel.writeString(accountCity);
    }

    List<Address> getAddresses() {
        return addresses;
    }

    String getAccountCity() {
        return accountCity;
    }

}
