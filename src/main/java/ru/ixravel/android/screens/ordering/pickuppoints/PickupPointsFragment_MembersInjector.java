/*
 * Gives a PickupPointsFragment its view controller. injectMembers takes one from the provider on
 * each call and assigns it straight to the fragment's field, so that field cannot be private.
 */
package ru.ixravel.android.screens.ordering.pickuppoints;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PickupPointsFragment_MembersInjector implements MembersInjector<PickupPointsFragment> {
  private final Provider<PickupPointsViewController> viewControllerProvider;

  public PickupPointsFragment_MembersInjector(Provider<PickupPointsViewController> viewControllerProvider) {
    this.viewControllerProvider = viewControllerProvider;
  }

  /**
   * A static factory with the same effect as the constructor, for callers that want a
   * MembersInjector.
   */
  public static MembersInjector<PickupPointsFragment> create(Provider<PickupPointsViewController> viewControllerProvider) {
    return new PickupPointsFragment_MembersInjector(viewControllerProvider);
  }

  @Override
  public void injectMembers(PickupPointsFragment instance) {
    injectViewController(instance, viewControllerProvider.get());
  }

  public static void injectViewController(PickupPointsFragment instance, PickupPointsViewController viewController) {
    instance.viewController = viewController;
  }
}
