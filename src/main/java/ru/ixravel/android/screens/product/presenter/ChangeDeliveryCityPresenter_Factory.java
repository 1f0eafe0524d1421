/*
 * Dagger factory that builds a new ChangeDeliveryCityPresenter on each get() call, taking the
 * UserService from the injected provider at that moment.
 */
package ru.ixravel.android.screens.product.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.service.UserService;

public final class ChangeDeliveryCityPresenter_Factory implements Factory<ChangeDeliveryCityPresenter> {
  private final Provider<UserService> userServiceProvider;

  public ChangeDeliveryCityPresenter_Factory(Provider<UserService> userServiceProvider) {
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public ChangeDeliveryCityPresenter get() {
    // The provider is asked on every call, so the UserService binding's scope decides whether
    // presenters share one instance.
    return new ChangeDeliveryCityPresenter(userServiceProvider.get());
  }

  public static Factory<ChangeDeliveryCityPresenter> create(
      Provider<UserService> userServiceProvider) {
    return new ChangeDeliveryCityPresenter_Factory(userServiceProvider);
  }
}
