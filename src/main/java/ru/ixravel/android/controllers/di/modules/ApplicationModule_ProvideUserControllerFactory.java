/*
 * Supplies UserController by reading a Config from its provider and passing it to
 * ApplicationModule.provideUserController on each get(). create() builds the factory from a module
 * and a provider, while proxyProvideUserController skips the provider and calls the module with a
 * Config already available.
 */
package ru.ixravel.android.controllers.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.ixravel.android.controllers.user.interfaces.UserController;
import ru.ixravel.android.data.Config;

public final class ApplicationModule_ProvideUserControllerFactory implements Factory<UserController> {
  private final ApplicationModule module;

  private final Provider<Config> configProvider;

  public ApplicationModule_ProvideUserControllerFactory(
      ApplicationModule module, Provider<Config> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public UserController get() {
    // Config is resolved on each call, and a null UserController from the module fails here with
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideUserController(configProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserController> create(
      ApplicationModule module, Provider<Config> configProvider) {
    return new ApplicationModule_ProvideUserControllerFactory(module, configProvider);
  }

  /** Proxies {@link ApplicationModule#provideUserController(Config)}. */
  public static UserController proxyProvideUserController(ApplicationModule instance, Config config) {
    return instance.provideUserController(config);
  }
}
