/*
 * Assigns a RateAppFragment's rateAppViewModel field from a Provider, either through an instance
 * holding the provider or through the static setter.
 */
package ru.ixravel.android.screens.main.rate;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RateAppFragment_MembersInjector implements MembersInjector<RateAppFragment> {
  private final Provider<RateAppViewModel> rateAppViewModelProvider;

  public RateAppFragment_MembersInjector(Provider<RateAppViewModel> rateAppViewModelProvider) {
    this.rateAppViewModelProvider = rateAppViewModelProvider;
  }

  public static MembersInjector<RateAppFragment> create(
      Provider<RateAppViewModel> rateAppViewModelProvider) {
    return new RateAppFragment_MembersInjector(rateAppViewModelProvider);
  }

  @Override
  public void injectMembers(RateAppFragment instance) {
    // The provider is asked on every call, so whether fragments share one view model depends on
    // what the provider returns.
    injectRateAppViewModel(instance, rateAppViewModelProvider.get());
  }

  public static void injectRateAppViewModel(RateAppFragment instance,
      RateAppViewModel rateAppViewModel) {
    // This direct write works because the field is package-private and this class shares its
    // package.
    instance.rateAppViewModel = rateAppViewModel;
  }
}
