/*
 * Binds BrandsService for the Dagger graph. get() takes a BrandsServiceImpl from its provider and
 * passes it to ApplicationModule.provideBrandsService, which returns the same object; a null
 * result is rejected.
 */
package ru.ixravel.android.controllers.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.ixravel.android.service.BrandsService;
import ru.ixravel.android.service.BrandsServiceImpl;

public final class ApplicationModule_ProvideBrandsServiceFactory implements Factory<BrandsService> {
  private final ApplicationModule module;

  /**
   * Asked on every get(). Whether repeated calls share one BrandsServiceImpl depends only on this
   * provider, since the module adds no caching.
   */
  private final Provider<BrandsServiceImpl> brandsServiceImplProvider;

  public ApplicationModule_ProvideBrandsServiceFactory(
      ApplicationModule module, Provider<BrandsServiceImpl> brandsServiceImplProvider) {
    this.module = module;
    this.brandsServiceImplProvider = brandsServiceImplProvider;
  }

  @Override
  public BrandsService get() {
    return Preconditions.checkNotNull(
        module.provideBrandsService(brandsServiceImplProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BrandsService> create(
      ApplicationModule module, Provider<BrandsServiceImpl> brandsServiceImplProvider) {
    return new ApplicationModule_ProvideBrandsServiceFactory(module, brandsServiceImplProvider);
  }

  /** Proxies {@link ApplicationModule#provideBrandsService(BrandsServiceImpl)}. */
  public static BrandsService proxyProvideBrandsService(
      ApplicationModule instance, BrandsServiceImpl brandsServiceImpl) {
    // Returns the given implementation unchanged, with no provider lookup or null check.
    return instance.provideBrandsService(brandsServiceImpl);
  }
}
