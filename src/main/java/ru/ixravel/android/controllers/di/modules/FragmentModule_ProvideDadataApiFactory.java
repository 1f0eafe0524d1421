/*
 * Supplies DadataApi by taking a DadataApiRetrofit from its provider and passing it through
 * FragmentModule.provideDadataApi, which returns that same instance. The PerFragment scope sits on
 * the module method, while this factory itself caches nothing and calls the provider on every
 * get().
 */
package ru.ixravel.android.controllers.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.ixravel.android.network.dadata.DadataApi;
import ru.ixravel.android.network.dadata.DadataApiRetrofit;

public final class FragmentModule_ProvideDadataApiFactory implements Factory<DadataApi> {
  private final FragmentModule module;

  private final Provider<DadataApiRetrofit> dadataApiRetrofitProvider;

  public FragmentModule_ProvideDadataApiFactory(
      FragmentModule module, Provider<DadataApiRetrofit> dadataApiRetrofitProvider) {
    this.module = module;
    this.dadataApiRetrofitProvider = dadataApiRetrofitProvider;
  }

  @Override
  public DadataApi get() {
    // If the module returns null, this throws NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.provideDadataApi(dadataApiRetrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DadataApi> create(
      FragmentModule module, Provider<DadataApiRetrofit> dadataApiRetrofitProvider) {
    // Entry point for building the factory; it is equivalent to calling the constructor.
    return new FragmentModule_ProvideDadataApiFactory(module, dadataApiRetrofitProvider);
  }

  /** Proxies {@link FragmentModule#provideDadataApi(DadataApiRetrofit)}. */
  public static DadataApi proxyProvideDadataApi(
      FragmentModule instance, DadataApiRetrofit dadataApiRetrofit) {
    return instance.provideDadataApi(dadataApiRetrofit);
  }
}
