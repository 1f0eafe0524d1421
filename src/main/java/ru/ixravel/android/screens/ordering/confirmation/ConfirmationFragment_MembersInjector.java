/*
 * Fills the fragment's two injected fields from providers. injectMembers calls get on each
 * provider per call, first for the view controller and then for the A/B service. Each value is
 * written directly to the fragment's field, so those fields cannot be private.
 */
package ru.ixravel.android.screens.ordering.confirmation;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.ixravel.android.service.ABService;

public final class ConfirmationFragment_MembersInjector
    implements MembersInjector<ConfirmationFragment> {
  private final Provider<ConfirmationViewController> confirmationViewControllerProvider;

  private final Provider<ABService> abServiceProvider;

  public ConfirmationFragment_MembersInjector(
      Provider<ConfirmationViewController> confirmationViewControllerProvider,
      Provider<ABService> abServiceProvider) {
    this.confirmationViewControllerProvider = confirmationViewControllerProvider;
    this.abServiceProvider = abServiceProvider;
  }

  public static MembersInjector<ConfirmationFragment> create(
      Provider<ConfirmationViewController> confirmationViewControllerProvider,
      Provider<ABService> abServiceProvider) {
    return new ConfirmationFragment_MembersInjector(
        confirmationViewControllerProvider, abServiceProvider);
  }

  @Override
  public void injectMembers(ConfirmationFragment instance) {
    // The provider decides whether get returns a shared or a new instance. The view controller is
    // declared a singleton.
    injectConfirmationViewController(
        instance, confirmationViewControllerProvider.get());
    injectAbService(instance, abServiceProvider.get());
  }

  public static void injectConfirmationViewController(
      ConfirmationFragment instance,
      ConfirmationViewController confirmationViewController) {
    instance.confirmationViewController = confirmationViewController;
  }

  public static void injectAbService(ConfirmationFragment instance, ABService abService) {
    instance.abService = abService;
  }
}
