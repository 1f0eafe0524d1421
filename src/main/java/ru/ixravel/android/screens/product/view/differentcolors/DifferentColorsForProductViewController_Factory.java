/*
 * Builds DifferentColorsForProductViewController instances for dependency injection. get() takes a
 * ProductService from the provider and calls the package-private constructor, so each call returns
 * a new controller. create wraps a provider in a factory, and
 * newDifferentColorsForProductViewController builds one directly from a given service.
 */
package ru.ixravel.android.screens.product.view.differentcolors;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.service.ProductService;

public final class DifferentColorsForProductViewController_Factory implements Factory<DifferentColorsForProductViewController> {
  private final Provider<ProductService> productServiceProvider;

  public DifferentColorsForProductViewController_Factory(Provider<ProductService> productServiceProvider) {
    this.productServiceProvider = productServiceProvider;
  }

  @Override
  public DifferentColorsForProductViewController get() {
    return new DifferentColorsForProductViewController(productServiceProvider.get());
  }

  public static Factory<DifferentColorsForProductViewController> create(Provider<ProductService> productServiceProvider) {
    return new DifferentColorsForProductViewController_Factory(productServiceProvider);
  }

  public static DifferentColorsForProductViewController newDifferentColorsForProductViewController(ProductService productService) {
    return new DifferentColorsForProductViewController(productService);
  }
}
