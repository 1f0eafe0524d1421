/*
 * Supplies a TardisDressingRoomFragment with its TardisViewController: injectMembers pulls one
 * controller from the stored provider and passes it to the static injectTardisViewController,
 * which writes the fragment's field directly.
 */
package ru.ixravel.android.screens.product.view.tardis;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TardisDressingRoomFragment_MembersInjector
    implements MembersInjector<TardisDressingRoomFragment> {
  private final Provider<TardisViewController> tardisViewControllerProvider;

  public TardisDressingRoomFragment_MembersInjector(
      Provider<TardisViewController> tardisViewControllerProvider) {
    this.tardisViewControllerProvider = tardisViewControllerProvider;
  }

  public static MembersInjector<TardisDressingRoomFragment> create(
      Provider<TardisViewController> tardisViewControllerProvider) {
    return new TardisDressingRoomFragment_MembersInjector(tardisViewControllerProvider);
  }

  @Override
  public void injectMembers(TardisDressingRoomFragment instance) {
    // get() is called on every injection, so each fragment receives whatever the provider yields
    // at that moment; the static setter can also be called on its own with a ready controller.
    injectTardisViewController(instance, tardisViewControllerProvider.get());
  }

  public static void injectTardisViewController(TardisDressingRoomFragment instance,
      TardisViewController tardisViewController) {
    instance.tardisViewController = tardisViewController;
  }
}
