package ru.ixravel.android.screens.profile.referral;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReferralFragment_MembersInjector implements MembersInjector<ReferralFragment> {
  private final Provider<ReferralViewController> viewControllerProvider;

  public ReferralFragment_MembersInjector(Provider<ReferralViewController> viewControllerProvider) {
    this.viewControllerProvider = viewControllerProvider;
  }

  public static MembersInjector<ReferralFragment> create(
      Provider<ReferralViewController> viewControllerProvider) {
    return new ReferralFragment_MembersInjector(viewControllerProvider);
  }

  @Override
  public void injectMembers(ReferralFragment instance) {
    injectViewController(instance, viewControllerProvider.get());
  }

  public static void injectViewController(
      ReferralFragment instance, ReferralViewController viewController) {
    instance.viewController = viewController;
  }
}
