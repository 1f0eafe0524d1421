/*
 * Produces DialogController objects for the Dagger graph. It pulls a FragmentActivity from its
 * provider, passes it to ActivityModule.provideDialogController and rejects a null result.
 */
package ru.ixravel.android.controllers.di.modules;

import androidx.fragment.app.FragmentActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.ixravel.android.controllers.dialogs.DialogController;

public final class ActivityModule_ProvideDialogControllerFactory implements Factory<DialogController> {
  private final ActivityModule module;

  private final Provider<FragmentActivity> fragmentActivityProvider;

  public ActivityModule_ProvideDialogControllerFactory(
      ActivityModule module, Provider<FragmentActivity> fragmentActivityProvider) {
    this.module = module;
    this.fragmentActivityProvider = fragmentActivityProvider;
  }

  @Override
  public DialogController get() {
    // Keeps no instance. Each call fetches the activity again and asks the module for a new
    // controller, and the null check throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideDialogController(fragmentActivityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DialogController> create(
      ActivityModule module, Provider<FragmentActivity> fragmentActivityProvider) {
    return new ActivityModule_ProvideDialogControllerFactory(module, fragmentActivityProvider);
  }

  /** Proxies {@link ActivityModule#provideDialogController(FragmentActivity)}. */
  public static DialogController proxyProvideDialogController(
      ActivityModule instance, FragmentActivity fragmentActivity) {
    // Skips both the provider and the null check, so a null from the module passes straight
    // through.
    return instance.provideDialogController(fragmentActivity);
  }
}
