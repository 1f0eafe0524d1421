/*
 * Supplies PickupPointsViewController for dependency injection through one shared factory object
 * whose get builds a new controller each call, and each new controller becomes the one getInstance
 * returns.
 */
package ru.ixravel.android.screens.ordering.pickuppoints;

import dagger.internal.Factory;

public final class PickupPointsViewController_Factory implements Factory<PickupPointsViewController> {
  private static final PickupPointsViewController_Factory INSTANCE = new PickupPointsViewController_Factory();

  @Override
  public PickupPointsViewController get() {
    return new PickupPointsViewController();
  }

  public static Factory<PickupPointsViewController> create() {
    return INSTANCE;
  }
}
