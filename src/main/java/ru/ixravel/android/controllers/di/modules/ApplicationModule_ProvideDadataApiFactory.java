/*
 * Binds the DadataApi interface for Dagger. Each get() takes a DadataApiRetrofit from its provider
 * and hands it to ApplicationModule.provideDadataApi, which decides what is returned. The factory
 * keeps no instance of its own, so repeated get() calls repeat both steps.
 */
package ru.ixravel.android.controllers.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.ixravel.android.network.dadata.DadataApi;
import ru.ixravel.android.network.dadata.DadataApiRetrofit;

public final class ApplicationModule_ProvideDadataApiFactory implements Factory<DadataApi> {
  private final ApplicationModule module;

  private final Provider<DadataApiRetrofit> dadataApiRetrofitProvider;

  public ApplicationModule_ProvideDadataApiFactory(
      ApplicationModule module, Provider<DadataApiRetrofit> dadataApiRetrofitProvider) {
    this.module = module;
    this.dadataApiRetrofitProvider = dadataApiRetrofitProvider;
  }

  @Override
  public DadataApi get() {
    // The provider is asked first, so a failure building DadataApiRetrofit surfaces here; a null
    // from the module throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideDadataApi(dadataApiRetrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DadataApi> create(
      ApplicationModule module, Provider<DadataApiRetrofit> dadataApiRetrofitProvider) {
    return new ApplicationModule_ProvideDadataApiFactory(module, dadataApiRetrofitProvider);
  }

  /** Proxies {@link ApplicationModule#provideDadataApi(DadataApiRetrofit)}. */
  public static DadataApi proxyProvideDadataApi(ApplicationModule instance, DadataApiRetrofit dadataApiRetrofit) {
    return instance.provideDadataApi(dadataApiRetrofit);
  }
}
