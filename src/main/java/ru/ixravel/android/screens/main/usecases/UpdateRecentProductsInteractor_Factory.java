/*
 * Dagger factory that creates UpdateRecentProductsInteractor with a ProductService taken from the
 * injected provider.
 */
package ru.ixravel.android.screens.main.usecases;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.service.ProductService;

public final class UpdateRecentProductsInteractor_Factory implements Factory<UpdateRecentProductsInteractor> {
  /**
   * The provider is kept so that each get() resolves the service again.
   */
  private final Provider<ProductService> productServiceProvider;

  public UpdateRecentProductsInteractor_Factory(Provider<ProductService> productServiceProvider) {
    this.productServiceProvider = productServiceProvider;
  }

  @Override
  public UpdateRecentProductsInteractor get() {
    // Each call yields a separate interactor, and whether they share one service depends on the
    // provider's scope.
    return new UpdateRecentProductsInteractor(productServiceProvider.get());
  }

  public static Factory<UpdateRecentProductsInteractor> create(
      Provider<ProductService> productServiceProvider) {
    return new UpdateRecentProductsInteractor_Factory(productServiceProvider);
  }
}
