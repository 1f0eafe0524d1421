/*
 * Dagger factory for CartServiceImpl, where get builds a new instance from the provider's current
 * API each time. Because the service constructor is package-private, this class in the same
 * package also offers newCartServiceImpl to build one directly from an API instance.
 */
package ru.ixravel.android.service;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.network.ixravel.IxravelApi;

public final class CartServiceImpl_Factory implements Factory<CartServiceImpl> {
  private final Provider<IxravelApi> ixravelApiProvider;

  public CartServiceImpl_Factory(Provider<IxravelApi> ixravelApiProvider) {
    this.ixravelApiProvider = ixravelApiProvider;
  }

  @Override
  public CartServiceImpl get() {
    return new CartServiceImpl(ixravelApiProvider.get());
  }

  public static Factory<CartServiceImpl> create(Provider<IxravelApi> ixravelApiProvider) {
    return new CartServiceImpl_Factory(ixravelApiProvider);
  }

  public static CartServiceImpl newCartServiceImpl(IxravelApi ixravelApi) {
    return new CartServiceImpl(ixravelApi);
  }
}
