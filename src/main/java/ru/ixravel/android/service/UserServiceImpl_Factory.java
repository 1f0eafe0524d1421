/*
 * Builds UserServiceImpl instances for the dependency graph from providers of the two API clients.
 */
package ru.ixravel.android.service;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.network.dadata.DadataApi;
import ru.ixravel.android.network.ixravel.IxravelApi;

public final class UserServiceImpl_Factory implements Factory<UserServiceImpl> {
  private final Provider<IxravelApi> ixravelApiProvider;
  private final Provider<DadataApi> dadataApiProvider;

  public UserServiceImpl_Factory(
      Provider<IxravelApi> ixravelApiProvider, Provider<DadataApi> dadataApiProvider) {
    this.ixravelApiProvider = ixravelApiProvider;
    this.dadataApiProvider = dadataApiProvider;
  }

  @Override
  public UserServiceImpl get() {
    // The providers are queried on every call and a new service is built each time; nothing is
    // cached here.
    return new UserServiceImpl(ixravelApiProvider.get(), dadataApiProvider.get());
  }

  public static Factory<UserServiceImpl> create(
      Provider<IxravelApi> ixravelApiProvider, Provider<DadataApi> dadataApiProvider) {
    return new UserServiceImpl_Factory(ixravelApiProvider, dadataApiProvider);
  }

  /**
   * Builds the service directly from ready instances, without going through any provider.
   */
  public static UserServiceImpl newUserServiceImpl(
      IxravelApi ixravelApi, DadataApi dadataApi) {
    return new UserServiceImpl(ixravelApi, dadataApi);
  }
}
