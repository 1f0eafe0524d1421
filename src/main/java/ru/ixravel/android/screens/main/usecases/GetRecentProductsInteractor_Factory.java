/*
 * Dagger factory that builds GetRecentProductsInteractor with a ProductService taken from the
 * injected provider.
 */
package ru.ixravel.android.screens.main.usecases;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.service.ProductService;

public final class GetRecentProductsInteractor_Factory implements Factory<GetRecentProductsInteractor> {
  /**
   * The provider is kept rather than resolved once, so each get() asks it again.
   */
  private final Provider<ProductService> productServiceProvider;

  public GetRecentProductsInteractor_Factory(Provider<ProductService> productServiceProvider) {
    this.productServiceProvider = productServiceProvider;
  }

  @Override
  public GetRecentProductsInteractor get() {
    // Whether separate instances share one ProductService depends on the provider's scope.
    return new GetRecentProductsInteractor(productServiceProvider.get());
  }

  public static Factory<GetRecentProductsInteractor> create(
      Provider<ProductService> productServiceProvider) {
    return new GetRecentProductsInteractor_Factory(productServiceProvider);
  }
}
