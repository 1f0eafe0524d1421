/*
 * Supplies a FavoritesPageFragment with its view controller from a Dagger provider. injectMembers
 * asks the provider once per call. The static helper assigns a given controller directly.
 */
package ru.ixravel.android.screens.profile.favorites;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoritesPageFragment_MembersInjector implements MembersInjector<FavoritesPageFragment> {
  private final Provider<FavoritesViewController> favoritesViewControllerProvider;

  public FavoritesPageFragment_MembersInjector(
      Provider<FavoritesViewController> favoritesViewControllerProvider) {
    this.favoritesViewControllerProvider = favoritesViewControllerProvider;
  }

  public static MembersInjector<FavoritesPageFragment> create(
      Provider<FavoritesViewController> favoritesViewControllerProvider) {
    return new FavoritesPageFragment_MembersInjector(favoritesViewControllerProvider);
  }

  @Override
  public void injectMembers(FavoritesPageFragment instance) {
    // Whether get returns a shared or a fresh controller depends on the provider's binding scope.
    injectFavoritesViewController(instance, favoritesViewControllerProvider.get());
  }

  public static void injectFavoritesViewController(FavoritesPageFragment instance,
      FavoritesViewController favoritesViewController) {
    instance.favoritesViewController = favoritesViewController;
  }
}
