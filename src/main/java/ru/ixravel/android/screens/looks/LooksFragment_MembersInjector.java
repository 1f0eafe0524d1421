/*
 * Sets the fragment's viewController field from a provider, calling get() afresh on every
 * injectMembers call. The static injectViewController accepts Object and casts it, so a value of
 * any other type fails there with ClassCastException.
 */
package ru.ixravel.android.screens.looks;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LooksFragment_MembersInjector implements MembersInjector<LooksFragment> {
  private final Provider<LooksViewController> viewControllerProvider;

  public LooksFragment_MembersInjector(Provider<LooksViewController> viewControllerProvider) {
    this.viewControllerProvider = viewControllerProvider;
  }

  public static MembersInjector<LooksFragment> create(
      Provider<LooksViewController> viewControllerProvider) {
    return new LooksFragment_MembersInjector(viewControllerProvider);
  }

  @Override
  public void injectMembers(LooksFragment instance) {
    injectViewController(instance, viewControllerProvider.get());
  }

  public static void injectViewController(LooksFragment instance,
      Object viewController) {
    instance.viewController = (LooksViewController) viewController;
  }
}
