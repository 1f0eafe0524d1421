/*
 * Dagger factory that creates RequestBrandsInteractor with a BrandsService from the injected
 * provider. Sharing the package lets it reach the package-private constructor.
 */
package ru.ixravel.android.screens.main.usecases;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.service.BrandsService;

/**
 * Factory for Brand Interactor
 * @see RequestBrandsInteractor
 */
public final class RequestBrandsInteractor_Factory implements Factory<RequestBrandsInteractor> {
  /**
   * The provider is queried on every get() call, not just once.
   */
  private final Provider<BrandsService> brandsServiceProvider;

  public RequestBrandsInteractor_Factory(Provider<BrandsService> brandsServiceProvider) {
    this.brandsServiceProvider = brandsServiceProvider;
  }

  @Override
  public RequestBrandsInteractor get() {
    return new RequestBrandsInteractor(brandsServiceProvider.get());
  }

  public static Factory<RequestBrandsInteractor> create(
      Provider<BrandsService> brandsServiceProvider) {
    return new RequestBrandsInteractor_Factory(brandsServiceProvider);
  }

  /**
   * Builds an interactor from a given service without going through any provider.
   */
  public static RequestBrandsInteractor newRequestBrandsInteractor(BrandsService service) {
    return new RequestBrandsInteractor(service);
  }
}
