/*
 * Router arguments that carry one Address, which this package reads back through the
 * package-private getter.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

import ru.ixravel.android.models.Address;

public final class ChangingAddressArguments implements CreateDeliveryAddressFragmentArguments {

    private Address address;

    public ChangingAddressArguments(Address address) {
        this.address = address;
    }

    Address getAddress() {
        return address;
    }
}
