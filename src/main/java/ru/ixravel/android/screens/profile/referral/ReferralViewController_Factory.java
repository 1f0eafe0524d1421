package ru.ixravel.android.screens.profile.referral;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.network.ixravel.IxravelApi;

public final class ReferralViewController_Factory implements Factory<ReferralViewController> {
  private final Provider<IxravelApi> ixravelApiProvider;

  public ReferralViewController_Factory(Provider<IxravelApi> ixravelApiProvider) {
    this.ixravelApiProvider = ixravelApiProvider;
  }

  @Override
  public ReferralViewController get() {
    return newReferralViewController(ixravelApiProvider.get());
  }

  public static Factory<ReferralViewController> create(Provider<IxravelApi> ixravelApiProvider) {
    return new ReferralViewController_Factory(ixravelApiProvider);
  }

  public static ReferralViewController newReferralViewController(IxravelApi ixravelApi) {
    return new ReferralViewController(ixravelApi);
  }
}
