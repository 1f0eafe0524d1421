package ru.ixravel.android.screens.profile.favorites;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.network.ixravel.IxravelApi;

/**
 * Dagger factory. Each get() builds a new FavoritesViewController from the IxravelApi the provider
 * returns at that moment; no instance is kept.
 */
public final class FavoritesViewController_Factory implements Factory<FavoritesViewController> {
  private final Provider<IxravelApi> ixravelApiProvider;

  public FavoritesViewController_Factory(Provider<IxravelApi> ixravelApiProvider) {
    this.ixravelApiProvider = ixravelApiProvider;
  }

  @Override
  public FavoritesViewController get() {
    return newFavoritesViewController(ixravelApiProvider.get());
  }

  public static Factory<FavoritesViewController> create(Provider<IxravelApi> ixravelApiProvider) {
    return new FavoritesViewController_Factory(ixravelApiProvider);
  }

  public static FavoritesViewController newFavoritesViewController(IxravelApi ixravelApi) {
    return new FavoritesViewController(ixravelApi);
  }
}
