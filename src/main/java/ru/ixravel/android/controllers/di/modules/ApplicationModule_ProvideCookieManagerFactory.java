/*
 * Supplies a CookieManager to the Dagger graph by passing a Context to
 * ApplicationModule.provideCookieManager. The Context is fetched from contextProvider on every
 * get(). The module method runs anew on each call, and this factory keeps no manager between
 * calls.
 */
package ru.ixravel.android.controllers.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.net.CookieManager;

import javax.inject.Provider;

public final class ApplicationModule_ProvideCookieManagerFactory implements Factory<CookieManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideCookieManagerFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CookieManager get() {
    // The Context is resolved before the module call; a null return throws NullPointerException
    // with the message below.
    return Preconditions.checkNotNull(
        module.provideCookieManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CookieManager> create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideCookieManagerFactory(module, contextProvider);
  }

  /** Proxies {@link ApplicationModule#provideCookieManager(Context)}. */
  public static CookieManager proxyProvideCookieManager(ApplicationModule instance, Context context) {
    return instance.provideCookieManager(context);
  }
}
