/*
 * Binds the IxravelApi interface in the Dagger graph. get() draws an IxravelApiRetrofit from its
 * provider and passes it to ApplicationModule.provideIxravelApi, which chooses what to return as
 * the IxravelApi. Nothing is cached in the factory, so each get() repeats the provider lookup and
 * the module call.
 */
package ru.ixravel.android.controllers.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.network.ixravel.IxravelApiRetrofit;

public final class ApplicationModule_ProvideIxravelApiFactory implements Factory<IxravelApi> {
  private final ApplicationModule module;

  private final Provider<IxravelApiRetrofit> ixravelApiRetrofitProvider;

  public ApplicationModule_ProvideIxravelApiFactory(
      ApplicationModule module, Provider<IxravelApiRetrofit> ixravelApiRetrofitProvider) {
    this.module = module;
    this.ixravelApiRetrofitProvider = ixravelApiRetrofitProvider;
  }

  @Override
  public IxravelApi get() {
    // The provider runs before the module method; a null result throws NullPointerException with
    // the message below.
    return Preconditions.checkNotNull(
        module.provideIxravelApi(ixravelApiRetrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IxravelApi> create(
      ApplicationModule module, Provider<IxravelApiRetrofit> ixravelApiRetrofitProvider) {
    return new ApplicationModule_ProvideIxravelApiFactory(module, ixravelApiRetrofitProvider);
  }

  /** Proxies {@link ApplicationModule#provideIxravelApi(IxravelApiRetrofit)}. */
  public static IxravelApi proxyProvideIxravelApi(ApplicationModule instance, IxravelApiRetrofit ixravelApiRetrofit) {
    return instance.provideIxravelApi(ixravelApiRetrofit);
  }
}
