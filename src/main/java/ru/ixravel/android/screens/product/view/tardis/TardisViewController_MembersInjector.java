/*
 * Fills the three @Inject service fields of an existing TardisViewController. This works either
 * through injectMembers with the stored providers or through the static inject methods, which
 * TardisViewController_Factory also calls. The fields are package-private, which is why this class
 * lives in the controller's package. Each injectMembers call queries all three providers again and
 * overwrites whatever the fields held.
 */
package ru.ixravel.android.screens.product.view.tardis;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.ixravel.android.service.CartService;
import ru.ixravel.android.service.ProductService;
import ru.ixravel.android.service.UserService;

public final class TardisViewController_MembersInjector implements MembersInjector<TardisViewController> {
  private final Provider<ProductService> productServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<CartService> cartServiceProvider;

  public TardisViewController_MembersInjector(
      Provider<ProductService> productServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<CartService> cartServiceProvider) {
    this.productServiceProvider = productServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.cartServiceProvider = cartServiceProvider;
  }

  public static MembersInjector<TardisViewController> create(
      Provider<ProductService> productServiceProvider,
      Provider<UserService> userServiceProvider,
      Provider<CartService> cartServiceProvider) {
    return new TardisViewController_MembersInjector(productServiceProvider, userServiceProvider, cartServiceProvider);
  }

  @Override
  public void injectMembers(TardisViewController instance) {
    injectProductService(instance, productServiceProvider.get());
    injectUserService(instance, userServiceProvider.get());
    injectCartService(instance, cartServiceProvider.get());
  }

  /**
   * Plain field assignment with no null check, so a null service is stored as given.
   */
  public static void injectProductService(TardisViewController instance,
      ProductService productService) {
    instance.productService = productService;
  }

  public static void injectUserService(TardisViewController instance, UserService userService) {
    instance.userService = userService;
  }

  public static void injectCartService(TardisViewController instance, CartService cartService) {
    instance.cartService = cartService;
  }
}
