/*
 * Supplies ABService to the Dagger graph by calling ApplicationModule.provideABService and
 * throwing NullPointerException if it returns null.
 */
package ru.ixravel.android.controllers.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.ixravel.android.service.ABService;

public final class ApplicationModule_ProvideABServiceFactory implements Factory<ABService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideABServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ABService get() {
    // This class stores no instance, so each call reaches the module again.
    return Preconditions.checkNotNull(
        module.provideABService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ABService> create(ApplicationModule module) {
    return new ApplicationModule_ProvideABServiceFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideABService()}. */
  public static ABService proxyProvideABService(ApplicationModule instance) {
    // Calls the module directly, without the null check.
    return instance.provideABService();
  }
}
