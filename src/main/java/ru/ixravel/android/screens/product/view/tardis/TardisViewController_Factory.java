/*
 * Builds a TardisViewController through its no-argument constructor, then sets its product, user
 * and cart service fields from the three providers. Each get() call creates a new instance and
 * queries every provider again. Because the constructor reads the router from MainActivity, that
 * router must be available before get() runs.
 */
package ru.ixravel.android.screens.product.view.tardis;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.service.CartService;
import ru.ixravel.android.service.ProductService;
import ru.ixravel.android.service.UserService;

public final class TardisViewController_Factory implements Factory<TardisViewController> {
  private final Provider<ProductService> productServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<CartService> cartServiceProvider;

  public TardisViewController_Factory(
      Provider<ProductService> productServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<CartService> cartServiceProvider) {
    this.productServiceProvider = productServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.cartServiceProvider = cartServiceProvider;
  }

  @Override
  public TardisViewController get() {
    // Services are set only after construction, so the constructor cannot use them.
    TardisViewController instance = newTardisViewController();
    TardisViewController_MembersInjector.injectProductService(instance, productServiceProvider.get());
    TardisViewController_MembersInjector.injectUserService(instance, userServiceProvider.get());
    TardisViewController_MembersInjector.injectCartService(instance, cartServiceProvider.get());
    return instance;
  }

  public static Factory<TardisViewController> create(
      Provider<ProductService> productServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<CartService> cartServiceProvider) {
    return new TardisViewController_Factory(productServiceProvider, userServiceProvider, cartServiceProvider);
  }

  /**
   * Returns an instance whose service fields are still null until injected.
   */
  public static TardisViewController newTardisViewController() {
    return new TardisViewController();
  }
}
