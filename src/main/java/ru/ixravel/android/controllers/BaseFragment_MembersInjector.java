/*
 * Fills BaseFragment's eight injected service and API fields from javax.inject Providers, acting
 * as Dagger's MembersInjector for that class. Providers are held from construction or create. Each
 * injectMembers call fetches a value from every provider and writes it through a public static
 * method for that field, which other injector code can also call on its own.
 */
package ru.ixravel.android.controllers;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.ixravel.android.network.ClientGeoloc;
import ru.ixravel.android.network.ClientSpec;
import ru.ixravel.android.network.dadata.DadataApi;
import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.service.ABService;
import ru.ixravel.android.service.AnalyticService;
import ru.ixravel.android.service.BrandsService;
import ru.ixravel.android.service.UserService;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  /**
   * One provider per BaseFragment field. None is asked for a value until injectMembers runs.
   */
  private final Provider<ClientSpec> clientSpecProvider;
  private final Provider<ClientGeoloc> clientGeolocProvider;
  private final Provider<ABService> abServiceProvider;
  private final Provider<AnalyticService> analyticServiceProvider;
  private final Provider<BrandsService> brandsServiceProvider;
  private final Provider<IxravelApi> ixravelApiProvider;
  private final Provider<DadataApi> dadataApiProvider;
  private final Provider<UserService> userServiceProvider;

  public BaseFragment_MembersInjector(
      Provider<ClientSpec> clientSpecProvider,
      Provider<ClientGeoloc> clientGeolocProvider,
      Provider<ABService> abServiceProvider,
      Provider<AnalyticService> analyticServiceProvider,
      Provider<BrandsService> brandsServiceProvider,
      Provider<IxravelApi> ixravelApiProvider,
      Provider<DadataApi> dadataApiProvider,
      Provider<UserService> userServiceProvider) {
    this.clientSpecProvider = clientSpecProvider;
    this.clientGeolocProvider = clientGeolocProvider;
    this.abServiceProvider = abServiceProvider;
    this.analyticServiceProvider = analyticServiceProvider;
    this.brandsServiceProvider = brandsServiceProvider;
    this.ixravelApiProvider = ixravelApiProvider;
    this.dadataApiProvider = dadataApiProvider;
    this.userServiceProvider = userServiceProvider;
  }

  /**
   * Same as the constructor but typed as MembersInjector, so callers use only injectMembers.
   */
  public static MembersInjector<BaseFragment> create(
      Provider<ClientSpec> clientSpecProvider,
      Provider<ClientGeoloc> clientGeolocProvider,
      Provider<ABService> abServiceProvider,
      Provider<AnalyticService> analyticServiceProvider,
      Provider<BrandsService> brandsServiceProvider,
      Provider<IxravelApi> ixravelApiProvider,
      Provider<DadataApi> dadataApiProvider,
      Provider<UserService> userServiceProvider) {
    return new BaseFragment_MembersInjector(
        clientSpecProvider,
        clientGeolocProvider,
        abServiceProvider,
        analyticServiceProvider,
        brandsServiceProvider,
        ixravelApiProvider,
        dadataApiProvider,
        userServiceProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // Every provider's get() runs on each call, in field order. A fragment injected again in a
    // later onCreate receives whatever each binding's scope yields. An exception from one provider
    // leaves the later fields unset.
    injectClientSpec(instance, clientSpecProvider.get());
    injectClientGeoloc(instance, clientGeolocProvider.get());
    injectAbService(instance, abServiceProvider.get());
    injectAnalyticService(instance, analyticServiceProvider.get());
    injectBrandsService(instance, brandsServiceProvider.get());
    injectIxravelApi(instance, ixravelApiProvider.get());
    injectDadataApi(instance, dadataApiProvider.get());
    injectUserService(instance, userServiceProvider.get());
  }

  public static void injectClientSpec(BaseFragment instance, ClientSpec clientSpec) {
    // Direct writes to public fields, which is why BaseFragment's injected members cannot become
    // private.
    instance.clientSpec = clientSpec;
  }

  public static void injectClientGeoloc(BaseFragment instance, ClientGeoloc clientGeoloc) {
    instance.clientGeoloc = clientGeoloc;
  }

  public static void injectAbService(BaseFragment instance, ABService abService) {
    instance.abService = abService;
  }

  public static void injectAnalyticService(
      BaseFragment instance, AnalyticService analyticService) {
    instance.analyticService = analyticService;
  }

  public static void injectBrandsService(
      BaseFragment instance, BrandsService brandsService) {
    instance.brandsService = brandsService;
  }

  public static void injectIxravelApi(BaseFragment instance, IxravelApi ixravelApi) {
    instance.ixravelApi = ixravelApi;
  }

  public static void injectDadataApi(BaseFragment instance, DadataApi dadataApi) {
    instance.dadataApi = dadataApi;
  }

  public static void injectUserService(BaseFragment instance, UserService userService) {
    instance.userService = userService;
  }
}
