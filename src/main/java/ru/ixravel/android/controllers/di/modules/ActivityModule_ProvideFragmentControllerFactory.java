/*
 * Builds a FragmentController on demand. get() takes the activity from its provider and passes it
 * to ActivityModule.provideFragmentController, which wraps it in a DefaultFragmentController, then
 * refuses a null result.
 */
package ru.ixravel.android.controllers.di.modules;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.ixravel.android.controllers.fragments.interfaces.FragmentController;

public final class ActivityModule_ProvideFragmentControllerFactory implements Factory<FragmentController> {
  private final ActivityModule module;

  /**
   * Read only inside get(), never at construction, so no activity is fetched when the factory is
   * built.
   */
  private final Provider<FragmentActivity> fragmentActivityProvider;

  public ActivityModule_ProvideFragmentControllerFactory(
      ActivityModule module, Provider<FragmentActivity> fragmentActivityProvider) {
    this.module = module;
    this.fragmentActivityProvider = fragmentActivityProvider;
  }

  @Override
  public FragmentController get() {
    return Preconditions.checkNotNull(
        module.provideFragmentController(fragmentActivityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FragmentController> create(
      ActivityModule module, Provider<FragmentActivity> fragmentActivityProvider) {
    return new ActivityModule_ProvideFragmentControllerFactory(module, fragmentActivityProvider);
  }

  /** Proxies {@link ActivityModule#provideFragmentController(FragmentActivity)}. */
  public static FragmentController proxyProvideFragmentController(
      ActivityModule instance, FragmentActivity fragmentActivity) {
    // Direct call with a caller-supplied activity, with no provider lookup and no null check.
    return instance.provideFragmentController(fragmentActivity);
  }
}
