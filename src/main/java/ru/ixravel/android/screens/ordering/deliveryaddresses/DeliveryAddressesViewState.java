/*
 * Immutable holder for the address list the view model emits; the list is stored as passed, so it
 * can be null.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

import java.util.List;

import ru.ixravel.android.models.Address;

public final class DeliveryAddressesViewState {

    private final List<Address> deliveryAddresses;

    DeliveryAddressesViewState(List<Address> deliveryAddresses) {
        this.deliveryAddresses = deliveryAddresses;
    }

    public List<Address> getDeliveryAddresses() {
        return deliveryAddresses;
    }

}
