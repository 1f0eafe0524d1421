/*
 * Dagger factory that builds a new BrandsServiceImpl on each get call, taking the API from its
 * provider at that moment. create wraps a provider in such a factory.
 */
package ru.ixravel.android.service;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.network.ixravel.IxravelApi;

public final class BrandsServiceImpl_Factory implements Factory<BrandsServiceImpl> {
  private final Provider<IxravelApi> ixravelApiProvider;

  public BrandsServiceImpl_Factory(Provider<IxravelApi> ixravelApiProvider) {
    this.ixravelApiProvider = ixravelApiProvider;
  }

  @Override
  public BrandsServiceImpl get() {
    return new BrandsServiceImpl(ixravelApiProvider.get());
  }

  public static Factory<BrandsServiceImpl> create(Provider<IxravelApi> ixravelApiProvider) {
    return new BrandsServiceImpl_Factory(ixravelApiProvider);
  }
}
