package ru.ixravel.android.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.ixravel.android.network.ixravel.IxravelApi;

/**
 * Dagger injector that fills ixravelApi on a worker that already exists. The field is assigned
 * directly, so it must stay non-private and non-final.
 */
public final class PeriodicLocationReportWorker_MembersInjector implements MembersInjector<PeriodicLocationReportWorker> {
  private final Provider<IxravelApi> ixravelApiProvider;

  public PeriodicLocationReportWorker_MembersInjector(Provider<IxravelApi> ixravelApiProvider) {
    this.ixravelApiProvider = ixravelApiProvider;
  }

  public static MembersInjector<PeriodicLocationReportWorker> create(
      Provider<IxravelApi> ixravelApiProvider) {
    return new PeriodicLocationReportWorker_MembersInjector(ixravelApiProvider);
  }

  @Override
  public void injectMembers(PeriodicLocationReportWorker instance) {
    // The provider is asked once per injection, so each worker receives whatever instance it
    // supplies at that moment.
    injectIxravelApi(instance, ixravelApiProvider.get());
  }

  public static void injectIxravelApi(PeriodicLocationReportWorker instance,
      IxravelApi ixravelApi) {
    instance.ixravelApi = ixravelApi;
  }
}
