/*
 * Builds ConfirmationViewController instances for Dagger from four providers: a cart, an
 * analytics, a user and a system service. The instance form resolves the services lazily inside
 * get(). The static helpers either wrap providers in a new factory or construct a controller
 * directly from services the caller already holds.
 */
package ru.ixravel.android.screens.ordering.confirmation;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.service.AnalyticService;
import ru.ixravel.android.service.CartService;
import ru.ixravel.android.service.SystemService;
import ru.ixravel.android.service.UserService;

public final class ConfirmationViewController_Factory implements Factory<ConfirmationViewController> {
  private final Provider<CartService> cartServiceProvider;

  private final Provider<AnalyticService> analyticServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<SystemService> systemServiceProvider;

  /**
   * Stores the providers only; no service is resolved until get() runs.
   */
  public ConfirmationViewController_Factory(Provider<CartService> cartServiceProvider,
      Provider<AnalyticService> analyticServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<SystemService> systemServiceProvider) {
    this.cartServiceProvider = cartServiceProvider;
    this.analyticServiceProvider = analyticServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.systemServiceProvider = systemServiceProvider;
  }

  @Override
  public ConfirmationViewController get() {
    // Each call asks every provider afresh and builds a new controller. Whether the four services
    // are shared between controllers therefore depends on how each provider is scoped.
    return new ConfirmationViewController(cartServiceProvider.get(), analyticServiceProvider.get(), userServiceProvider.get(), systemServiceProvider.get());
  }

  public static Factory<ConfirmationViewController> create(
      Provider<CartService> cartServiceProvider, Provider<AnalyticService> analyticServiceProvider,
      Provider<UserService> userServiceProvider, Provider<SystemService> systemServiceProvider) {
    return new ConfirmationViewController_Factory(cartServiceProvider, analyticServiceProvider, userServiceProvider, systemServiceProvider);
  }

  /**
   * Skips the providers entirely and passes the given services straight to the constructor, so no
   * lookup or scoping applies.
   */
  public static ConfirmationViewController newConfirmationViewController(CartService cartService,
      AnalyticService analyticService, UserService userService, SystemService systemService) {
    return new ConfirmationViewController(cartService, analyticService, userService, systemService);
  }
}
