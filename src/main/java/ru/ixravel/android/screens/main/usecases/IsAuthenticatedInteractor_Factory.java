/*
 * Dagger factory for IsAuthenticatedInteractor, which needs no dependencies.
 */
package ru.ixravel.android.screens.main.usecases;

import dagger.internal.Factory;

public final class IsAuthenticatedInteractor_Factory implements Factory<IsAuthenticatedInteractor> {
  /**
   * create() returns this shared stateless instance, but get() still builds a fresh interactor on
   * each call.
   */
  private static final IsAuthenticatedInteractor_Factory INSTANCE =
      new IsAuthenticatedInteractor_Factory();

  @Override
  public IsAuthenticatedInteractor get() {
    return new IsAuthenticatedInteractor();
  }

  public static Factory<IsAuthenticatedInteractor> create() {
    return INSTANCE;
  }
}
