/*
 * Sets the fragment's viewModel field from a Dagger provider. injectMembers asks the provider for
 * a value on each call. The static injectViewModel does the same assignment without an injector
 * instance.
 */
package ru.ixravel.android.screens.ordering.pickuppoints;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickupPointTypesFragment_MembersInjector implements MembersInjector<PickupPointTypesFragment> {
  private final Provider<PickupPointsViewController> viewModelProvider;

  public PickupPointTypesFragment_MembersInjector(Provider<PickupPointsViewController> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<PickupPointTypesFragment> create(Provider<PickupPointsViewController> viewModelProvider) {
    return new PickupPointTypesFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(PickupPointTypesFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(PickupPointTypesFragment instance,
      PickupPointsViewController viewModel) {
    // This writes the field directly, so viewModel must not be private.
    instance.viewModel = viewModel;
  }
}
