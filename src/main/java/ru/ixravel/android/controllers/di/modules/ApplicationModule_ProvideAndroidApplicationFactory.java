/*
 * Hands out the AndroidApplication stored in ApplicationModule, with a null check so that a module
 * built with null fails on first use rather than later.
 */
package ru.ixravel.android.controllers.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.ixravel.android.AndroidApplication;

public final class ApplicationModule_ProvideAndroidApplicationFactory
    implements Factory<AndroidApplication> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAndroidApplicationFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AndroidApplication get() {
    // Returns the module's field each time, so every call yields the same application object.
    return Preconditions.checkNotNull(
        module.provideAndroidApplication(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AndroidApplication> create(ApplicationModule module) {
    return new ApplicationModule_ProvideAndroidApplicationFactory(module);
  }

  /** Proxies {@link ApplicationModule#provideAndroidApplication()}. */
  public static AndroidApplication proxyProvideAndroidApplication(ApplicationModule instance) {
    // Bypasses the null check and returns the field as is.
    return instance.provideAndroidApplication();
  }
}
