/*
 * Binds the UserService interface through ApplicationModule.provideUserService, feeding it a
 * UserServiceImpl taken from its provider each time get() runs. The module instance and provider
 * are fixed at construction; create() wraps them, and proxyProvideUserService calls the module
 * method directly.
 */
package ru.ixravel.android.controllers.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.ixravel.android.service.UserService;
import ru.ixravel.android.service.UserServiceImpl;

public final class ApplicationModule_ProvideUserServiceFactory implements Factory<UserService> {
  private final ApplicationModule module;

  /**
   * Yields the concrete implementation that the module method receives.
   */
  private final Provider<UserServiceImpl> userServiceImplProvider;

  public ApplicationModule_ProvideUserServiceFactory(
      ApplicationModule module, Provider<UserServiceImpl> userServiceImplProvider) {
    this.module = module;
    this.userServiceImplProvider = userServiceImplProvider;
  }

  @Override
  public UserService get() {
    // A null result from the module is turned into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideUserService(userServiceImplProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserService> create(
      ApplicationModule module, Provider<UserServiceImpl> userServiceImplProvider) {
    return new ApplicationModule_ProvideUserServiceFactory(module, userServiceImplProvider);
  }

  /** Proxies {@link ApplicationModule#provideUserService(UserServiceImpl)}. */
  public static UserService proxyProvideUserService(
      ApplicationModule instance, UserServiceImpl userServiceImpl) {
    return instance.provideUserService(userServiceImpl);
  }
}
