/*
 * Dagger factory that builds DelayRatingInteractor through its no-argument constructor.
 */
package ru.ixravel.android.screens.main.usecases;

import dagger.internal.Factory;

public final class DelayRatingInteractor_Factory implements Factory<DelayRatingInteractor> {
  /**
   * One stateless factory is shared, but get() still makes a new interactor on each call.
   */
  private static final DelayRatingInteractor_Factory INSTANCE = new DelayRatingInteractor_Factory();

  @Override
  public DelayRatingInteractor get() {
    return new DelayRatingInteractor();
  }

  public static Factory<DelayRatingInteractor> create() {
    return INSTANCE;
  }
}
