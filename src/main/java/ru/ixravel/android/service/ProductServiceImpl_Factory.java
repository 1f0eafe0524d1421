/*
 * Builds ProductServiceImpl instances for dependency injection. get() pulls an IxravelApi and a
 * TardisService from the stored providers and passes them to the package-private constructor, so
 * every call builds a new instance. create wraps the two providers in a factory, and
 * newProductServiceImpl constructs an instance directly from ready values.
 */
package ru.ixravel.android.service;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.network.ixravel.IxravelApi;

public final class ProductServiceImpl_Factory implements Factory<ProductServiceImpl> {
  private final Provider<IxravelApi> ixravelApiProvider;

  private final Provider<TardisService> tardisServiceProvider;

  public ProductServiceImpl_Factory(Provider<IxravelApi> ixravelApiProvider,
      Provider<TardisService> tardisServiceProvider) {
    this.ixravelApiProvider = ixravelApiProvider;
    this.tardisServiceProvider = tardisServiceProvider;
  }

  @Override
  public ProductServiceImpl get() {
    return newProductServiceImpl(ixravelApiProvider.get(), tardisServiceProvider.get());
  }

  public static Factory<ProductServiceImpl> create(Provider<IxravelApi> ixravelApiProvider,
      Provider<TardisService> tardisServiceProvider) {
    return new ProductServiceImpl_Factory(ixravelApiProvider, tardisServiceProvider);
  }

  public static ProductServiceImpl newProductServiceImpl(IxravelApi ixravelApi,
      TardisService tardisService) {
    return new ProductServiceImpl(ixravelApi, tardisService);
  }
}
