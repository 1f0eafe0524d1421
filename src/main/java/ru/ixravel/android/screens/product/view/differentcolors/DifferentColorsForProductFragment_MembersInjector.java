/*
 * Fills the viewController field of DifferentColorsForProductFragment. injectMembers asks the
 * provider for a controller on each call and hands it to the static injectViewController, which
 * writes it straight into the field. create only wraps a provider in a new injector.
 */
package ru.ixravel.android.screens.product.view.differentcolors;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DifferentColorsForProductFragment_MembersInjector implements MembersInjector<DifferentColorsForProductFragment> {
  private final Provider<DifferentColorsForProductViewController> viewControllerProvider;

  public DifferentColorsForProductFragment_MembersInjector(Provider<DifferentColorsForProductViewController> viewControllerProvider) {
    this.viewControllerProvider = viewControllerProvider;
  }

  public static MembersInjector<DifferentColorsForProductFragment> create(Provider<DifferentColorsForProductViewController> viewControllerProvider) {
    return new DifferentColorsForProductFragment_MembersInjector(viewControllerProvider);
  }

  @Override
  public void injectMembers(DifferentColorsForProductFragment instance) {
    injectViewController(instance, viewControllerProvider.get());
  }

  /**
   * This is a direct field write, so viewController must stay non-private and in this package.
   */
  public static void injectViewController(DifferentColorsForProductFragment instance,
      DifferentColorsForProductViewController viewController) {
    instance.viewController = viewController;
  }
}
