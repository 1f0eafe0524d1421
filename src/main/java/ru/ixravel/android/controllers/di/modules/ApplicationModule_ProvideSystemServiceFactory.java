/*
 * Exposes SystemService to the Dagger graph via ApplicationModule.provideSystemService(), which
 * get() calls anew each time. The factory depends on nothing but the module.
 */
package ru.ixravel.android.controllers.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.ixravel.android.service.SystemService;

public final class ApplicationModule_ProvideSystemServiceFactory implements Factory<SystemService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideSystemServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SystemService get() {
    // A null result throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideSystemService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SystemService> create(ApplicationModule module) {
    return new ApplicationModule_ProvideSystemServiceFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideSystemService()}. */
  public static SystemService proxyProvideSystemService(ApplicationModule instance) {
    // Calls the module without the null check that get() applies.
    return instance.provideSystemService();
  }
}
