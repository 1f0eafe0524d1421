/*
 * Dagger factory that creates a new FullscreenProductVideoPresenter on every get() call. It holds
 * one provider per constructor argument and resolves both at call time.
 */
package ru.ixravel.android.screens.product.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.service.ProductService;
import ru.ixravel.android.service.SystemService;

public final class FullscreenProductVideoPresenter_Factory implements Factory<FullscreenProductVideoPresenter> {
  private final Provider<SystemService> systemServiceProvider;

  private final Provider<ProductService> productServiceProvider;

  public FullscreenProductVideoPresenter_Factory(Provider<SystemService> systemServiceProvider,
      Provider<ProductService> productServiceProvider) {
    this.systemServiceProvider = systemServiceProvider;
    this.productServiceProvider = productServiceProvider;
  }

  @Override
  public FullscreenProductVideoPresenter get() {
    // Argument order must match the constructor: SystemService first, ProductService second. Both
    // providers are resolved anew for every presenter built.
    return new FullscreenProductVideoPresenter(systemServiceProvider.get(), productServiceProvider.get());
  }

  public static Factory<FullscreenProductVideoPresenter> create(
      Provider<SystemService> systemServiceProvider,
      Provider<ProductService> productServiceProvider) {
    return new FullscreenProductVideoPresenter_Factory(systemServiceProvider, productServiceProvider);
  }
}
