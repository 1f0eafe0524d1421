/*
 * Fills the abService and analyticService fields of a MainFragment from Dagger providers. The
 * static inject methods assign a single field each without needing an injector instance, and
 * injectMembers calls them in turn with fresh provider results.
 */
package ru.ixravel.android.screens.main.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.ixravel.android.service.ABService;
import ru.ixravel.android.service.AnalyticService;

public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  private final Provider<ABService> abServiceProvider;
  private final Provider<AnalyticService> analyticServiceProvider;

  public MainFragment_MembersInjector(Provider<ABService> abServiceProvider,
      Provider<AnalyticService> analyticServiceProvider) {
    this.abServiceProvider = abServiceProvider;
    this.analyticServiceProvider = analyticServiceProvider;
  }

  public static MembersInjector<MainFragment> create(Provider<ABService> abServiceProvider,
      Provider<AnalyticService> analyticServiceProvider) {
    return new MainFragment_MembersInjector(abServiceProvider, analyticServiceProvider);
  }

  @Override
  public void injectMembers(MainFragment instance) {
    // Each provider is asked once per injection. Whether two fragments share an instance therefore
    // depends on the provider's scope.
    injectAbService(instance, abServiceProvider.get());
    injectAnalyticService(instance, analyticServiceProvider.get());
  }

  /**
   * Assigns the field directly, so the field must be visible from this package.
   */
  public static void injectAbService(MainFragment instance, ABService abService) {
    instance.abService = abService;
  }

  public static void injectAnalyticService(MainFragment instance, AnalyticService analyticService) {
    instance.analyticService = analyticService;
  }
}
