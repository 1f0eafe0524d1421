/*
 * Builds ClientSpec from two dependencies. get() reads the application and then the Gson from
 * their providers and passes both to ApplicationModule.provideClientSpec, rejecting a null result.
 */
package ru.ixravel.android.controllers.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.network.ClientSpec;

public final class ApplicationModule_ProvideClientSpecFactory implements Factory<ClientSpec> {
  private final ApplicationModule module;

  /**
   * Supplies the first constructor argument, the same AndroidApplication the module receives as
   * its application parameter.
   */
  private final Provider<AndroidApplication> appProvider;

  private final Provider<Gson> gsonProvider;

  public ApplicationModule_ProvideClientSpecFactory(
      ApplicationModule module,
      Provider<AndroidApplication> appProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ClientSpec get() {
    // Both providers are asked again on every call, and the module creates a new ClientSpec each
    // time.
    return Preconditions.checkNotNull(
        module.provideClientSpec(appProvider.get(), gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ClientSpec> create(
      ApplicationModule module,
      Provider<AndroidApplication> appProvider,
      Provider<Gson> gsonProvider) {
    return new ApplicationModule_ProvideClientSpecFactory(module, appProvider, gsonProvider);
  }

  /** Proxies {@link ApplicationModule#provideClientSpec(AndroidApplication, Gson)}. */
  public static ClientSpec proxyProvideClientSpec(
      ApplicationModule instance, AndroidApplication app, Gson gson) {
    // Direct construction from the given arguments, with no null check.
    return instance.provideClientSpec(app, gson);
  }
}
