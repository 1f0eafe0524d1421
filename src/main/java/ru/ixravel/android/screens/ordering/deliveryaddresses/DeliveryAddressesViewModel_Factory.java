/*
 * Dagger factory for the view model. The view model needs no dependencies, so create returns one
 * shared, stateless factory. Each get call builds a new view model through the constructor.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

import dagger.internal.Factory;

public final class DeliveryAddressesViewModel_Factory implements Factory<DeliveryAddressesViewModel> {

    private static final DeliveryAddressesViewModel_Factory INSTANCE =
            new DeliveryAddressesViewModel_Factory();

    public static Factory<DeliveryAddressesViewModel> create() {
        return INSTANCE;
    }

    @Override
    public DeliveryAddressesViewModel get() {
        return newDeliveryAddressesViewModel();
    }

    public static DeliveryAddressesViewModel newDeliveryAddressesViewModel() {
        return new DeliveryAddressesViewModel();
    }

}
