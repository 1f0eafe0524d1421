/*
 * Dagger factory that builds DadataApiRetrofit from a provider of the user controller, resolving
 * the provider anew on each get().
 */
package ru.ixravel.android.network.dadata;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.controllers.user.interfaces.UserController;

/**
 * Every get() builds a new DadataApiRetrofit; any sharing comes from the scoping around this
 * factory.
 */
public final class DadataApiRetrofit_Factory implements Factory<DadataApiRetrofit> {
  private final Provider<UserController> userControllerProvider;

  public DadataApiRetrofit_Factory(Provider<UserController> userControllerProvider) {
    this.userControllerProvider = userControllerProvider;
  }

  @Override
  public DadataApiRetrofit get() {
    return new DadataApiRetrofit(userControllerProvider.get());
  }

  /**
   * Stores the provider without calling it. The controller is fetched only when get() runs.
   */
  public static Factory<DadataApiRetrofit> create(Provider<UserController> userControllerProvider) {
    return new DadataApiRetrofit_Factory(userControllerProvider);
  }

  /**
   * Builds an instance directly from a controller already at hand, without any provider.
   */
  public static DadataApiRetrofit newDadataApiRetrofit(UserController userController) {
    return new DadataApiRetrofit(userController);
  }
}
