/*
 * Supplies a Tracker to the dependency graph: each get() pulls a GoogleAnalytics from its provider
 * and hands it to ApplicationModule.provideTracker, then rejects a null result. create() is how
 * callers build the factory, and proxyProvideTracker lets code call the module method directly
 * with an instance already in hand.
 */
package ru.ixravel.android.controllers.di.modules;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideTrackerFactory implements Factory<Tracker> {
  private final ApplicationModule module;

  private final Provider<GoogleAnalytics> analyticsProvider;

  public ApplicationModule_ProvideTrackerFactory(
      ApplicationModule module, Provider<GoogleAnalytics> analyticsProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Tracker get() {
    // A null from the module throws NullPointerException with this message instead of reaching
    // injected fields.
    return Preconditions.checkNotNull(
        module.provideTracker(analyticsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Tracker> create(
      ApplicationModule module, Provider<GoogleAnalytics> analyticsProvider) {
    return new ApplicationModule_ProvideTrackerFactory(module, analyticsProvider);
  }

  /** Proxies {@link ApplicationModule#provideTracker(GoogleAnalytics)}. */
  public static Tracker proxyProvideTracker(ApplicationModule instance, GoogleAnalytics analytics) {
    return instance.provideTracker(analytics);
  }
}
