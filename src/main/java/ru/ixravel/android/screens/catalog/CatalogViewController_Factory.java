/*
 * Dagger factory that builds a CatalogViewController from three providers. Each get() call reads
 * every provider and constructs a new instance, so a single shared instance exists only if the
 * component's scoping keeps one. create wraps the providers, and newCatalogViewController builds
 * directly from services that are already available.
 */
package ru.ixravel.android.screens.catalog;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.service.AnalyticService;
import ru.ixravel.android.service.BrandsService;
import ru.ixravel.android.service.ProductService;

public final class CatalogViewController_Factory implements Factory<CatalogViewController> {
  private final Provider<ProductService> productServiceProvider;

  private final Provider<BrandsService> brandsServiceProvider;

  private final Provider<AnalyticService> analyticServiceProvider;

  public CatalogViewController_Factory(
      Provider<ProductService> productServiceProvider,
      Provider<BrandsService> brandsServiceProvider,
      Provider<AnalyticService> analyticServiceProvider) {
    this.productServiceProvider = productServiceProvider;
    this.brandsServiceProvider = brandsServiceProvider;
    this.analyticServiceProvider = analyticServiceProvider;
  }

  /**
   * Providers are read in constructor parameter order: products, then brands, then analytics.
   */
  @Override
  public CatalogViewController get() {
    return new CatalogViewController(
        productServiceProvider.get(), brandsServiceProvider.get(), analyticServiceProvider.get());
  }

  public static Factory<CatalogViewController> create(
      Provider<ProductService> productServiceProvider,
      Provider<BrandsService> brandsServiceProvider,
      Provider<AnalyticService> analyticServiceProvider) {
    return new CatalogViewController_Factory(
        productServiceProvider, brandsServiceProvider, analyticServiceProvider);
  }

  /**
   * Skips the providers entirely and passes the given services straight to the constructor.
   */
  public static CatalogViewController newCatalogViewController(
      ProductService productService,
      BrandsService brandsService,
      AnalyticService analyticService) {
    return new CatalogViewController(productService, brandsService, analyticService);
  }
}
