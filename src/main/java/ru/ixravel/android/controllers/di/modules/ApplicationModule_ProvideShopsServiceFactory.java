/*
 * Provides ShopsService to the Dagger graph by calling ApplicationModule.provideShopsService() on
 * each get(); it needs no other dependency.
 */
package ru.ixravel.android.controllers.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.ixravel.android.service.ShopsService;

public final class ApplicationModule_ProvideShopsServiceFactory implements Factory<ShopsService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideShopsServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ShopsService get() {
    // A null service throws NullPointerException with this message instead of being injected.
    return Preconditions.checkNotNull(
        module.provideShopsService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShopsService> create(ApplicationModule module) {
    return new ApplicationModule_ProvideShopsServiceFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideShopsService()}. */
  public static ShopsService proxyProvideShopsService(ApplicationModule instance) {
    // Returns the module's value without the null check made in get().
    return instance.provideShopsService();
  }
}
