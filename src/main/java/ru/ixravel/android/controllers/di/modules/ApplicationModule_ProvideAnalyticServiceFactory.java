/*
 * Supplies AnalyticService by delegating to ApplicationModule.provideAnalyticService, which
 * creates an AnalyticServiceCombined, and rejects a null result.
 */
package ru.ixravel.android.controllers.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.ixravel.android.service.AnalyticService;

public final class ApplicationModule_ProvideAnalyticServiceFactory
    implements Factory<AnalyticService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAnalyticServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AnalyticService get() {
    // Holds no instance itself; each get() returns whatever the module makes on that call.
    return Preconditions.checkNotNull(
        module.provideAnalyticService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AnalyticService> create(ApplicationModule module) {
    return new ApplicationModule_ProvideAnalyticServiceFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideAnalyticService()}. */
  public static AnalyticService proxyProvideAnalyticService(ApplicationModule instance) {
    // Same delegation without the null check, for callers that already hold a module instance.
    return instance.provideAnalyticService();
  }
}
