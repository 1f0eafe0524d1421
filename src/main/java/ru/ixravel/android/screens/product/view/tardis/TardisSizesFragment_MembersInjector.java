/*
 * Fills the fragment's controller field from a provider. injectMembers asks the provider for one
 * controller per call and assigns it through the static helper, which can also be called directly
 * with a ready controller.
 */
package ru.ixravel.android.screens.product.view.tardis;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TardisSizesFragment_MembersInjector implements MembersInjector<TardisSizesFragment> {
  private final Provider<TardisViewController> tardisViewControllerProvider;

  public TardisSizesFragment_MembersInjector(
      Provider<TardisViewController> tardisViewControllerProvider) {
    this.tardisViewControllerProvider = tardisViewControllerProvider;
  }

  public static MembersInjector<TardisSizesFragment> create(
      Provider<TardisViewController> tardisViewControllerProvider) {
    return new TardisSizesFragment_MembersInjector(tardisViewControllerProvider);
  }

  @Override
  public void injectMembers(TardisSizesFragment instance) {
    // Each call asks the provider again, so whether fragments share one controller depends on how
    // the provider is scoped.
    injectTardisViewController(instance, tardisViewControllerProvider.get());
  }

  public static void injectTardisViewController(TardisSizesFragment instance,
      TardisViewController tardisViewController) {
    instance.tardisViewController = tardisViewController;
  }
}
