/*
 * Builds a LooksViewController from three providers, calling get() on each provider every time the
 * factory's own get runs. Each call therefore constructs a new controller from whatever instances
 * the providers return. The static create wraps providers in a factory.
 */
package ru.ixravel.android.screens.looks;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.service.AnalyticService;
import ru.ixravel.android.service.CartService;
import ru.ixravel.android.service.ProductService;

public final class LooksViewController_Factory implements Factory<LooksViewController> {
  private final Provider<ProductService> productServiceProvider;

  private final Provider<CartService> cartServiceProvider;

  private final Provider<AnalyticService> analyticServiceProvider;

  public LooksViewController_Factory(Provider<ProductService> productServiceProvider,
      Provider<CartService> cartServiceProvider,
      Provider<AnalyticService> analyticServiceProvider) {
    this.productServiceProvider = productServiceProvider;
    this.cartServiceProvider = cartServiceProvider;
    this.analyticServiceProvider = analyticServiceProvider;
  }

  @Override
  public LooksViewController get() {
    // Provider order matches the constructor: product, cart, then analytics service.
    return newLooksViewController(productServiceProvider.get(), cartServiceProvider.get(), analyticServiceProvider.get());
  }

  public static Factory<LooksViewController> create(Provider<ProductService> productServiceProvider,
      Provider<CartService> cartServiceProvider, Provider<AnalyticService> analyticServiceProvider) {
    return new LooksViewController_Factory(productServiceProvider, cartServiceProvider, analyticServiceProvider);
  }

  /**
   * Same construction as get, but with the three services passed in directly instead of taken from
   * providers.
   */
  public static LooksViewController newLooksViewController(ProductService productService,
      CartService cartService, AnalyticService analyticService) {
    return new LooksViewController(productService, cartService, analyticService);
  }
}
