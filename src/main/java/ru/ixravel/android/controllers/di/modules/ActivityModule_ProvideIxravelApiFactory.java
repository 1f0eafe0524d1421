/*
 * Exposes IxravelApiRetrofit under the IxravelApi interface for the activity-level graph. get()
 * obtains the Retrofit-backed object from its provider and passes it through
 * ActivityModule.provideIxravelApi, which returns it unchanged.
 */
package ru.ixravel.android.controllers.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.network.ixravel.IxravelApiRetrofit;

public final class ActivityModule_ProvideIxravelApiFactory implements Factory<IxravelApi> {
  private final ActivityModule module;

  /**
   * Whatever this provider yields is the exact object returned by get(), so this provider alone
   * decides whether callers share one instance.
   */
  private final Provider<IxravelApiRetrofit> ixravelApiRetrofitProvider;

  public ActivityModule_ProvideIxravelApiFactory(
      ActivityModule module, Provider<IxravelApiRetrofit> ixravelApiRetrofitProvider) {
    this.module = module;
    this.ixravelApiRetrofitProvider = ixravelApiRetrofitProvider;
  }

  @Override
  public IxravelApi get() {
    // Hands back the IxravelApiRetrofit instance itself, typed as IxravelApi. A null from the
    // module fails here with NullPointerException.
    return Preconditions.checkNotNull(
        module.provideIxravelApi(ixravelApiRetrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IxravelApi> create(
      ActivityModule module, Provider<IxravelApiRetrofit> ixravelApiRetrofitProvider) {
    return new ActivityModule_ProvideIxravelApiFactory(module, ixravelApiRetrofitProvider);
  }

  /** Proxies {@link ActivityModule#provideIxravelApi(IxravelApiRetrofit)}. */
  public static IxravelApi proxyProvideIxravelApi(
      ActivityModule instance, IxravelApiRetrofit ixravelApiRetrofit) {
    // Same pass-through as get(), but the argument is given directly and there is no null check.
    return instance.provideIxravelApi(ixravelApiRetrofit);
  }
}
