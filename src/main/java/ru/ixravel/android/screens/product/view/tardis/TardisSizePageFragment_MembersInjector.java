/*
 * Fills the fragment's tardisViewController field from a Provider. injectMembers asks the provider
 * for a controller on every call and passes it to the static helper, which writes the
 * package-visible field directly. Injection has to happen before the fragment's onStart, which
 * reads that field.
 */
package ru.ixravel.android.screens.product.view.tardis;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TardisSizePageFragment_MembersInjector implements MembersInjector<TardisSizePageFragment> {
  private final Provider<TardisViewController> tardisViewControllerProvider;

  public TardisSizePageFragment_MembersInjector(
      Provider<TardisViewController> tardisViewControllerProvider) {
    this.tardisViewControllerProvider = tardisViewControllerProvider;
  }

  public static MembersInjector<TardisSizePageFragment> create(
      Provider<TardisViewController> tardisViewControllerProvider) {
    return new TardisSizePageFragment_MembersInjector(tardisViewControllerProvider);
  }

  @Override
  public void injectMembers(TardisSizePageFragment instance) {
    injectTardisViewController(instance, tardisViewControllerProvider.get());
  }

  public static void injectTardisViewController(TardisSizePageFragment instance,
      TardisViewController tardisViewController) {
    instance.tardisViewController = tardisViewController;
  }
}
