/*
 * Builds ProductsManager for the Dagger graph by passing the Gson from gsonProvider to
 * ApplicationModule.provideProductsManager. Gson is obtained afresh from its provider on every
 * get(), and the factory stores no manager.
 */
package ru.ixravel.android.controllers.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.ixravel.android.screens.products.data.ProductsManager;

public final class ApplicationModule_ProvideProductsManagerFactory implements Factory<ProductsManager> {
  private final ApplicationModule module;

  private final Provider<Gson> gsonProvider;

  public ApplicationModule_ProvideProductsManagerFactory(
      ApplicationModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ProductsManager get() {
    // Gson is resolved before the module runs; a null manager throws NullPointerException with
    // this message.
    return Preconditions.checkNotNull(
        module.provideProductsManager(gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProductsManager> create(
      ApplicationModule module, Provider<Gson> gsonProvider) {
    return new ApplicationModule_ProvideProductsManagerFactory(module, gsonProvider);
  }

  /** Proxies {@link ApplicationModule#provideProductsManager(Gson)}. */
  public static ProductsManager proxyProvideProductsManager(ApplicationModule instance, Gson gson) {
    // Takes Gson from the caller instead of a provider and skips the null check.
    return instance.provideProductsManager(gson);
  }
}
