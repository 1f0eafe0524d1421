/*
 * Dagger factory for IsProductInFavoritesInteractor. It can call the interactor's package-private
 * constructor because both classes are in the same package.
 */
package ru.ixravel.android.screens.main.usecases;

import dagger.internal.Factory;

/**
 * Factory for class for checking product for favorites
 * @see IsProductInFavoritesInteractor
 */
public final class IsProductInFavoritesInteractor_Factory implements Factory<IsProductInFavoritesInteractor> {
  /**
   * A single shared factory, which holds no state.
   */
  private static final IsProductInFavoritesInteractor_Factory INSTANCE = new IsProductInFavoritesInteractor_Factory();

  @Override
  public IsProductInFavoritesInteractor get() {
    return new IsProductInFavoritesInteractor();
  }

  public static Factory<IsProductInFavoritesInteractor> create() {
    return INSTANCE;
  }

  /**
   * Static helper that builds an interactor directly, without going through the factory instance.
   */
  public static IsProductInFavoritesInteractor newIsProductInFavoritesInteractor() {
    return new IsProductInFavoritesInteractor();
  }
}
