/*
 * Supplies UserService through FragmentModule.provideUserService, which returns the
 * UserServiceImpl it is given, and get() fetches that implementation from its provider on every
 * call. The module binding is unscoped, so neither this factory nor the module caches the result.
 */
package ru.ixravel.android.controllers.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.ixravel.android.service.UserService;
import ru.ixravel.android.service.UserServiceImpl;

public final class FragmentModule_ProvideUserServiceFactory implements Factory<UserService> {
  private final FragmentModule module;

  /**
   * Lazily queried source of the implementation; it is not touched until get() runs.
   */
  private final Provider<UserServiceImpl> userServiceImplProvider;

  public FragmentModule_ProvideUserServiceFactory(
      FragmentModule module, Provider<UserServiceImpl> userServiceImplProvider) {
    this.module = module;
    this.userServiceImplProvider = userServiceImplProvider;
  }

  @Override
  public UserService get() {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        module.provideUserService(userServiceImplProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserService> create(
      FragmentModule module, Provider<UserServiceImpl> userServiceImplProvider) {
    return new FragmentModule_ProvideUserServiceFactory(module, userServiceImplProvider);
  }

  /** Proxies {@link FragmentModule#provideUserService(UserServiceImpl)}. */
  public static UserService proxyProvideUserService(
      FragmentModule instance, UserServiceImpl userServiceImpl) {
    return instance.provideUserService(userServiceImpl);
  }
}
