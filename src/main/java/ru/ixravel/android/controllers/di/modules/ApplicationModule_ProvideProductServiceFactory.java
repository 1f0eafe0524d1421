/*
 * Binds the ProductService interface for Dagger by passing the ProductServiceImpl from
 * productServiceImplProvider to ApplicationModule.provideProductService, which decides what is
 * returned as the ProductService. Each get() repeats the provider lookup and the module call, and
 * the factory keeps no instance.
 */
package ru.ixravel.android.controllers.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.ixravel.android.service.ProductService;
import ru.ixravel.android.service.ProductServiceImpl;

public final class ApplicationModule_ProvideProductServiceFactory implements Factory<ProductService> {
  private final ApplicationModule module;

  private final Provider<ProductServiceImpl> productServiceImplProvider;

  public ApplicationModule_ProvideProductServiceFactory(
      ApplicationModule module, Provider<ProductServiceImpl> productServiceImplProvider) {
    this.module = module;
    this.productServiceImplProvider = productServiceImplProvider;
  }

  @Override
  public ProductService get() {
    // The ProductServiceImpl is resolved first; a null result from the module throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideProductService(productServiceImplProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProductService> create(
      ApplicationModule module, Provider<ProductServiceImpl> productServiceImplProvider) {
    return new ApplicationModule_ProvideProductServiceFactory(module, productServiceImplProvider);
  }

  /** Proxies {@link ApplicationModule#provideProductService(ProductServiceImpl)}. */
  public static ProductService proxyProvideProductService(ApplicationModule instance, ProductServiceImpl productServiceImpl) {
    // A static path that takes the implementation directly and does no null check on the result.
    return instance.provideProductService(productServiceImpl);
  }
}
