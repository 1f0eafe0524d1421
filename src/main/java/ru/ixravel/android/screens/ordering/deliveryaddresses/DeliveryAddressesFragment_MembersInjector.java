/*
 * Dagger members injector that fills the fragment's viewModel field. injectMembers asks the
 * provider for an instance on each call and passes it to the static injectViewModel, which assigns
 * the field directly. Because of that direct assignment, the fragment's field cannot be private.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeliveryAddressesFragment_MembersInjector implements MembersInjector<DeliveryAddressesFragment> {

    private final Provider<DeliveryAddressesViewModel> viewModelProvider;

    public DeliveryAddressesFragment_MembersInjector(Provider<DeliveryAddressesViewModel> viewModelProvider) {
        this.viewModelProvider = viewModelProvider;
    }

    public static MembersInjector<DeliveryAddressesFragment> create(Provider<DeliveryAddressesViewModel> viewModelProvider) {
        return new DeliveryAddressesFragment_MembersInjector(viewModelProvider);
    }

    @Override
    public void injectMembers(DeliveryAddressesFragment instance) {
        injectViewModel(instance, viewModelProvider.get());
    }

    public static void injectViewModel(DeliveryAddressesFragment instance, DeliveryAddressesViewModel viewModel) {
        instance.viewModel = viewModel;
    }

}
