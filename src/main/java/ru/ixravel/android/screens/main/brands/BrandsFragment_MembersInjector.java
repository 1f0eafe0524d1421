/*
 * Sets the fragment's brandsViewModel field: injectMembers fetches an instance from the provider
 * and passes it to the static injectBrandsViewModel, which can also be called directly with an
 * existing instance.
 */
package ru.ixravel.android.screens.main.brands;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrandsFragment_MembersInjector implements MembersInjector<BrandsFragment> {
  private final Provider<BrandsViewModel> brandsViewModelProvider;

  public BrandsFragment_MembersInjector(Provider<BrandsViewModel> brandsViewModelProvider) {
    this.brandsViewModelProvider = brandsViewModelProvider;
  }

  public static MembersInjector<BrandsFragment> create(Provider<BrandsViewModel> brandsViewModelProvider) {
    return new BrandsFragment_MembersInjector(brandsViewModelProvider);
  }

  @Override
  public void injectMembers(BrandsFragment instance) {
    // The provider is queried on every call, so whether fragments share a view model depends on
    // how that provider is scoped.
    injectBrandsViewModel(instance, brandsViewModelProvider.get());
  }

  public static void injectBrandsViewModel(BrandsFragment instance,
      BrandsViewModel brandsViewModel) {
    instance.brandsViewModel = brandsViewModel;
  }
}
