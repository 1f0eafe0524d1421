/*
 * Fills the fragment's viewModel field from a provider. injectMembers resolves one controller per
 * call and hands it to the static setter, which casts it into the field.
 */
package ru.ixravel.android.screens.ordering.deliveryaddresses;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateDeliveryAddressFragment_MembersInjector implements MembersInjector<CreateDeliveryAddressFragment> {
  private final Provider<CreateDeliveryAddressViewController> viewModelProvider;

  /**
   * Keeps the provider; nothing is resolved until injection runs.
   */
  public CreateDeliveryAddressFragment_MembersInjector(
      Provider<CreateDeliveryAddressViewController> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<CreateDeliveryAddressFragment> create(
      Provider<CreateDeliveryAddressViewController> viewModelProvider) {
    return new CreateDeliveryAddressFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(CreateDeliveryAddressFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Takes Object and casts it, so passing anything other than a
   * CreateDeliveryAddressViewController throws ClassCastException.
   */
  public static void injectViewModel(CreateDeliveryAddressFragment instance, Object viewModel) {
    instance.viewModel = (CreateDeliveryAddressViewController) viewModel;
  }
}
