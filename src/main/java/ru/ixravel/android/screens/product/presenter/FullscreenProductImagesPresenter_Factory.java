/*
 * Dagger factory producing a fresh FullscreenProductImagesPresenter each time get() is called,
 * resolving ProductService through its provider at that point.
 */
package ru.ixravel.android.screens.product.presenter;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.service.ProductService;

public final class FullscreenProductImagesPresenter_Factory implements Factory<FullscreenProductImagesPresenter> {
  private final Provider<ProductService> productServiceProvider;

  public FullscreenProductImagesPresenter_Factory(Provider<ProductService> productServiceProvider) {
    this.productServiceProvider = productServiceProvider;
  }

  @Override
  public FullscreenProductImagesPresenter get() {
    return new FullscreenProductImagesPresenter(productServiceProvider.get());
  }

  /**
   * Wraps the provider in a new factory; create itself does not resolve the ProductService.
   */
  public static Factory<FullscreenProductImagesPresenter> create(
      Provider<ProductService> productServiceProvider) {
    return new FullscreenProductImagesPresenter_Factory(productServiceProvider);
  }
}
