/*
 * Fills the injected view controller field of a CouponsFragment; injectMembers asks the provider
 * for a value on each call and passes it to injectViewModel.
 */
package ru.ixravel.android.screens.ordering;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CouponsFragment_MembersInjector implements MembersInjector<CouponsFragment> {
  private final Provider<CouponsViewController> viewModelProvider;

  public CouponsFragment_MembersInjector(Provider<CouponsViewController> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<CouponsFragment> create(Provider<CouponsViewController> viewModelProvider) {
    return new CouponsFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(CouponsFragment instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Takes an Object and casts it, so anything other than a CouponsViewController throws
   * ClassCastException.
   */
  public static void injectViewModel(CouponsFragment instance, Object viewModel) {
    instance.viewModel = (CouponsViewController) viewModel;
  }
}
