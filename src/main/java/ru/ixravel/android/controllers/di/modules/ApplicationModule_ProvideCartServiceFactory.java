/*
 * Serves CartService by fetching a CartServiceImpl from its provider and routing it through
 * ApplicationModule.provideCartService, which returns it as the interface. A null result throws
 * NullPointerException.
 */
package ru.ixravel.android.controllers.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.ixravel.android.service.CartService;
import ru.ixravel.android.service.CartServiceImpl;

public final class ApplicationModule_ProvideCartServiceFactory implements Factory<CartService> {
  private final ApplicationModule module;

  /**
   * The provider is read only inside get(), so building the factory does not create a
   * CartServiceImpl.
   */
  private final Provider<CartServiceImpl> cartServiceImplProvider;

  public ApplicationModule_ProvideCartServiceFactory(
      ApplicationModule module, Provider<CartServiceImpl> cartServiceImplProvider) {
    this.module = module;
    this.cartServiceImplProvider = cartServiceImplProvider;
  }

  @Override
  public CartService get() {
    return Preconditions.checkNotNull(
        module.provideCartService(cartServiceImplProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CartService> create(
      ApplicationModule module, Provider<CartServiceImpl> cartServiceImplProvider) {
    return new ApplicationModule_ProvideCartServiceFactory(module, cartServiceImplProvider);
  }

  /** Proxies {@link ApplicationModule#provideCartService(CartServiceImpl)}. */
  public static CartService proxyProvideCartService(
      ApplicationModule instance, CartServiceImpl cartServiceImpl) {
    // Passes the given implementation straight through the module and skips the null check.
    return instance.provideCartService(cartServiceImpl);
  }
}
