/*
 * Dagger factory that builds a new AddressesAutocompleteAdapter on each get(), pulling the
 * activity, the DadataApi and the bound strings from their providers at that moment.
 */
package ru.ixravel.android.screens.addresses;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.network.dadata.DadataApi;

public final class AddressesAutocompleteAdapter_Factory implements Factory<AddressesAutocompleteAdapter> {
  private final Provider<Activity> activityProvider;

  private final Provider<DadataApi> dadataApiProvider;

  /**
   * One provider serves both bound parameters of the adapter constructor.
   */
  private final Provider<String> fromBoundAndToBoundProvider;

  public AddressesAutocompleteAdapter_Factory(Provider<Activity> activityProvider,
      Provider<DadataApi> dadataApiProvider, Provider<String> fromBoundAndToBoundProvider) {
    this.activityProvider = activityProvider;
    this.dadataApiProvider = dadataApiProvider;
    this.fromBoundAndToBoundProvider = fromBoundAndToBoundProvider;
  }

  @Override
  public AddressesAutocompleteAdapter get() {
    // The string provider is called twice, once for fromBound and once for toBound, so each
    // receives whatever it returns on that call.
    return new AddressesAutocompleteAdapter(activityProvider.get(), dadataApiProvider.get(), fromBoundAndToBoundProvider.get(), fromBoundAndToBoundProvider.get());
  }

  public static Factory<AddressesAutocompleteAdapter> create(Provider<Activity> activityProvider,
      Provider<DadataApi> dadataApiProvider, Provider<String> fromBoundAndToBoundProvider) {
    return new AddressesAutocompleteAdapter_Factory(activityProvider, dadataApiProvider, fromBoundAndToBoundProvider);
  }
}
