/*
 * Wraps a module and an IxravelApiRetrofit provider so the dependency graph can request
 * IxravelApi: get() resolves the implementation, runs it through the module method and null-checks
 * the result. create() and the static proxy give two ways in: one builds the factory, and the
 * other calls the module method with an instance supplied directly.
 */
package ru.ixravel.android.controllers.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.network.ixravel.IxravelApiRetrofit;

/**
 * Supplies IxravelApi as the IxravelApiRetrofit from its provider, through
 * FragmentModule.provideIxravelApi.
 */
public final class FragmentModule_ProvideIxravelApiFactory implements Factory<IxravelApi> {
  private final FragmentModule module;

  private final Provider<IxravelApiRetrofit> ixravelApiRetrofitProvider;

  public FragmentModule_ProvideIxravelApiFactory(
      FragmentModule module, Provider<IxravelApiRetrofit> ixravelApiRetrofitProvider) {
    this.module = module;
    this.ixravelApiRetrofitProvider = ixravelApiRetrofitProvider;
  }

  /**
   * No instance is cached here; each call asks the provider afresh and then hands the result to
   * the module.
   */
  @Override
  public IxravelApi get() {
    return Preconditions.checkNotNull(
        module.provideIxravelApi(ixravelApiRetrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IxravelApi> create(
      FragmentModule module, Provider<IxravelApiRetrofit> ixravelApiRetrofitProvider) {
    return new FragmentModule_ProvideIxravelApiFactory(module, ixravelApiRetrofitProvider);
  }

  /** Proxies {@link FragmentModule#provideIxravelApi(IxravelApiRetrofit)}. */
  public static IxravelApi proxyProvideIxravelApi(
      FragmentModule instance, IxravelApiRetrofit ixravelApiRetrofit) {
    return instance.provideIxravelApi(ixravelApiRetrofit);
  }
}
