/*
 * Provides TardisService to the Dagger graph by calling ApplicationModule.provideTardisService()
 * on each get(). The module is its only dependency, and nothing is cached.
 */
package ru.ixravel.android.controllers.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.ixravel.android.service.TardisService;

public final class ApplicationModule_ProvideTardisServiceFactory implements Factory<TardisService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideTardisServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public TardisService get() {
    // A null service from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideTardisService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TardisService> create(ApplicationModule module) {
    return new ApplicationModule_ProvideTardisServiceFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideTardisService()}. */
  public static TardisService proxyProvideTardisService(ApplicationModule instance) {
    // A static path that returns the module's value with no null check.
    return instance.provideTardisService();
  }
}
