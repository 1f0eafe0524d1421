/*
 * Dagger factory that builds IsReadyToRateAppInteractor through its no-argument constructor.
 */
package ru.ixravel.android.screens.main.usecases;

import dagger.internal.Factory;

public final class IsReadyToRateAppInteractor_Factory implements Factory<IsReadyToRateAppInteractor> {
  /**
   * create() returns this shared stateless factory. Each get() makes a new interactor, which
   * captures the context at that moment.
   */
  private static final IsReadyToRateAppInteractor_Factory INSTANCE =
      new IsReadyToRateAppInteractor_Factory();

  @Override
  public IsReadyToRateAppInteractor get() {
    return new IsReadyToRateAppInteractor();
  }

  public static Factory<IsReadyToRateAppInteractor> create() {
    return INSTANCE;
  }
}
