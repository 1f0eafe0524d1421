/*
 * Provides GoogleAnalytics to the Dagger graph by passing the Context from contextProvider to
 * ApplicationModule.provideGoogleAnalytics on each get(). The factory holds only those two
 * references and keeps no analytics instance between calls.
 */
package ru.ixravel.android.controllers.di.modules;

import android.content.Context;
import com.google.android.gms.analytics.GoogleAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideGoogleAnalyticsFactory implements Factory<GoogleAnalytics> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideGoogleAnalyticsFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public GoogleAnalytics get() {
    // The Context is fetched from its provider at call time; a null return from the module throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideGoogleAnalytics(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GoogleAnalytics> create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideGoogleAnalyticsFactory(module, contextProvider);
  }

  /** Proxies {@link ApplicationModule#provideGoogleAnalytics(Context)}. */
  public static GoogleAnalytics proxyProvideGoogleAnalytics(ApplicationModule instance, Context context) {
    return instance.provideGoogleAnalytics(context);
  }
}
