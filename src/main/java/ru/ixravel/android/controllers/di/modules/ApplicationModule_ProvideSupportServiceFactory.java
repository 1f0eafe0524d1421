/*
 * Supplies SupportService to the Dagger graph from ApplicationModule.provideSupportService(),
 * which is called again on every get() with no other dependency.
 */
package ru.ixravel.android.controllers.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.ixravel.android.service.SupportService;

public final class ApplicationModule_ProvideSupportServiceFactory implements Factory<SupportService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideSupportServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SupportService get() {
    // Rejects a null service with a NullPointerException carrying this message, so injection never
    // sees null.
    return Preconditions.checkNotNull(
        module.provideSupportService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SupportService> create(ApplicationModule module) {
    return new ApplicationModule_ProvideSupportServiceFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideSupportService()}. */
  public static SupportService proxyProvideSupportService(ApplicationModule instance) {
    // Calls the module directly, skipping the null check that get() applies.
    return instance.provideSupportService();
  }
}
