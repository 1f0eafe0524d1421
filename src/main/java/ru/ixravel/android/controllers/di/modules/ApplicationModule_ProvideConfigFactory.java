/*
 * Produces Config for the graph. get() reads a Context from its provider and passes it to
 * ApplicationModule.provideConfig, which wraps it in a new Config; a null result throws
 * NullPointerException.
 */
package ru.ixravel.android.controllers.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.ixravel.android.data.Config;

public final class ApplicationModule_ProvideConfigFactory implements Factory<Config> {
  private final ApplicationModule module;

  /**
   * When this provider is backed by ApplicationModule.provideContext, it yields the application
   * object itself.
   */
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideConfigFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Config get() {
    return Preconditions.checkNotNull(
        module.provideConfig(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Config> create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideConfigFactory(module, contextProvider);
  }

  /** Proxies {@link ApplicationModule#provideConfig(Context)}. */
  public static Config proxyProvideConfig(ApplicationModule instance, Context context) {
    // Skips the provider and the null check.
    return instance.provideConfig(context);
  }
}
