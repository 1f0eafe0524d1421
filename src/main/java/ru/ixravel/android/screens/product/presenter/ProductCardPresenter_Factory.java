/*
 * Dagger factory for ProductCardPresenter, whose constructor takes eight services. It stores one
 * provider per dependency, and on each get() it resolves all eight and builds a new presenter, so
 * each service binding's scope decides whether presenters share it. create wraps the given
 * providers in a new factory. newProductCardPresenter builds a presenter directly from instances
 * that are already resolved, bypassing the providers.
 */
package ru.ixravel.android.screens.product.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.screens.product.view.tardis.TardisViewController;
import ru.ixravel.android.service.ABService;
import ru.ixravel.android.service.AnalyticService;
import ru.ixravel.android.service.BrandsService;
import ru.ixravel.android.service.CartService;
import ru.ixravel.android.service.ProductService;
import ru.ixravel.android.service.SystemService;
import ru.ixravel.android.service.UserService;

public final class ProductCardPresenter_Factory implements Factory<ProductCardPresenter> {
  private final Provider<ProductService> productServiceProvider;

  private final Provider<BrandsService> brandsServiceProvider;

  private final Provider<CartService> cartServiceProvider;

  private final Provider<AnalyticService> analyticServiceProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<SystemService> systemServiceProvider;

  private final Provider<TardisViewController> tardisViewControllerProvider;

  private final Provider<ABService> abServiceProvider;

  /**
   * Providers are stored unresolved; no service is obtained until get() is called.
   */
  public ProductCardPresenter_Factory(Provider<ProductService> productServiceProvider,
      Provider<BrandsService> brandsServiceProvider, Provider<CartService> cartServiceProvider,
      Provider<AnalyticService> analyticServiceProvider, Provider<UserService> userServiceProvider,
      Provider<SystemService> systemServiceProvider,
      Provider<TardisViewController> tardisViewControllerProvider,
      Provider<ABService> abServiceProvider) {
    this.productServiceProvider = productServiceProvider;
    this.brandsServiceProvider = brandsServiceProvider;
    this.cartServiceProvider = cartServiceProvider;
    this.analyticServiceProvider = analyticServiceProvider;
    this.userServiceProvider = userServiceProvider;
    this.systemServiceProvider = systemServiceProvider;
    this.tardisViewControllerProvider = tardisViewControllerProvider;
    this.abServiceProvider = abServiceProvider;
  }

  @Override
  public ProductCardPresenter get() {
    // Arguments go to the constructor in the fixed order product, brands, cart, analytics, user,
    // system, TardisViewController, ABService; each call makes eight provider lookups and a new
    // presenter.
    return new ProductCardPresenter(productServiceProvider.get(), brandsServiceProvider.get(), cartServiceProvider.get(), analyticServiceProvider.get(), userServiceProvider.get(), systemServiceProvider.get(), tardisViewControllerProvider.get(), abServiceProvider.get());
  }

  /**
   * Each call returns a new factory instance, unlike the dependency-free panorama factory, which
   * reuses one.
   */
  public static Factory<ProductCardPresenter> create(
      Provider<ProductService> productServiceProvider,
      Provider<BrandsService> brandsServiceProvider, Provider<CartService> cartServiceProvider,
      Provider<AnalyticService> analyticServiceProvider,
      Provider<UserService> userServiceProvider, Provider<SystemService> systemServiceProvider,
      Provider<TardisViewController> tardisViewControllerProvider,
      Provider<ABService> abServiceProvider) {
    return new ProductCardPresenter_Factory(productServiceProvider, brandsServiceProvider, cartServiceProvider, analyticServiceProvider, userServiceProvider, systemServiceProvider, tardisViewControllerProvider, abServiceProvider);
  }

  /**
   * Builds a presenter from ready instances with the same argument order as get(), for callers
   * that already hold the services.
   */
  public static ProductCardPresenter newProductCardPresenter(ProductService productService,
      BrandsService brandsService, CartService cartService, AnalyticService analyticService,
      UserService userService, SystemService systemService, TardisViewController tardisViewController,
      ABService abService) {
    return new ProductCardPresenter(productService, brandsService, cartService, analyticService, userService, systemService, tardisViewController, abService);
  }
}
