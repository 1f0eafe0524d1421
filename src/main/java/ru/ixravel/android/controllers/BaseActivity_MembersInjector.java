/*
 * Fills BaseActivity's nine injected fields from javax.inject Providers, acting as Dagger's
 * MembersInjector for that class. The providers are captured once through the constructor or the
 * create factory. Each injectMembers call then asks every provider for a value and passes it to a
 * matching public static inject method that writes one public field. Because the static methods
 * are public, other injector code can set a single field without holding an instance of this
 * class.
 */
package ru.ixravel.android.controllers;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.ixravel.android.controllers.dialogs.DialogController;
import ru.ixravel.android.controllers.fragments.interfaces.FragmentController;
import ru.ixravel.android.controllers.user.interfaces.UserController;
import ru.ixravel.android.network.ClientGeoloc;
import ru.ixravel.android.network.ClientSpec;
import ru.ixravel.android.network.ixravel.IxravelApi;
import ru.ixravel.android.service.ABService;
import ru.ixravel.android.service.AnalyticService;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  /**
   * One provider per injected field, kept for the injector's lifetime. Nothing is requested from
   * them until injectMembers runs.
   */
  private final Provider<UserController> userControllerProvider;
  private final Provider<FragmentController> fragmentControllerProvider;
  private final Provider<DialogController> dialogControllerProvider;
  private final Provider<ClientSpec> clientSpecProvider;
  private final Provider<ClientGeoloc> clientGeolocProvider;
  private final Provider<IxravelApi> ixravelApiProvider;
  private final Provider<Gson> gsonProvider;
  private final Provider<AnalyticService> analyticServiceProvider;
  private final Provider<ABService> abServiceProvider;

  /**
   * Only stores the providers and calls none of them, so building the injector creates no
   * dependencies yet.
   */
  public BaseActivity_MembersInjector(
      Provider<UserController> userControllerProvider,
      Provider<FragmentController> fragmentControllerProvider,
      Provider<DialogController> dialogControllerProvider,
      Provider<ClientSpec> clientSpecProvider,
      Provider<ClientGeoloc> clientGeolocProvider,
      Provider<IxravelApi> ixravelApiProvider,
      Provider<Gson> gsonProvider,
      Provider<AnalyticService> analyticServiceProvider,
      Provider<ABService> abServiceProvider) {
    this.userControllerProvider = userControllerProvider;
    this.fragmentControllerProvider = fragmentControllerProvider;
    this.dialogControllerProvider = dialogControllerProvider;
    this.clientSpecProvider = clientSpecProvider;
    this.clientGeolocProvider = clientGeolocProvider;
    this.ixravelApiProvider = ixravelApiProvider;
    this.gsonProvider = gsonProvider;
    this.analyticServiceProvider = analyticServiceProvider;
    this.abServiceProvider = abServiceProvider;
  }

  /**
   * Does the same as the constructor but returns the result typed as MembersInjector, so callers
   * depend only on injectMembers.
   */
  public static MembersInjector<BaseActivity> create(
      Provider<UserController> userControllerProvider,
      Provider<FragmentController> fragmentControllerProvider,
      Provider<DialogController> dialogControllerProvider,
      Provider<ClientSpec> clientSpecProvider,
      Provider<ClientGeoloc> clientGeolocProvider,
      Provider<IxravelApi> ixravelApiProvider,
      Provider<Gson> gsonProvider,
      Provider<AnalyticService> analyticServiceProvider,
      Provider<ABService> abServiceProvider) {
    return new BaseActivity_MembersInjector(
        userControllerProvider,
        fragmentControllerProvider,
        dialogControllerProvider,
        clientSpecProvider,
        clientGeolocProvider,
        ixravelApiProvider,
        gsonProvider,
        analyticServiceProvider,
        abServiceProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // get() is called on every provider on each call. Injecting again may therefore yield new
    // objects or the same ones, depending on each binding's scope. Fields are written in
    // declaration order, so an exception from one provider leaves the fields after it unset.
    injectUserController(instance, userControllerProvider.get());
    injectFragmentController(instance, fragmentControllerProvider.get());
    injectDialogController(instance, dialogControllerProvider.get());
    injectClientSpec(instance, clientSpecProvider.get());
    injectClientGeoloc(instance, clientGeolocProvider.get());
    injectIxravelApi(instance, ixravelApiProvider.get());
    injectGson(instance, gsonProvider.get());
    injectAnalyticService(instance, analyticServiceProvider.get());
    injectAbService(instance, abServiceProvider.get());
  }

  public static void injectUserController(
      BaseActivity instance, UserController userController) {
    // Writes straight into the public field. This is why BaseActivity cannot make these fields
    // private without breaking injection.
    instance.userController = userController;
  }

  public static void injectFragmentController(
      BaseActivity instance, FragmentController fragmentController) {
    instance.fragmentController = fragmentController;
  }

  public static void injectDialogController(
      BaseActivity instance, DialogController dialogController) {
    instance.dialogController = dialogController;
  }

  public static void injectClientSpec(BaseActivity instance, ClientSpec clientSpec) {
    instance.clientSpec = clientSpec;
  }

  public static void injectClientGeoloc(BaseActivity instance, ClientGeoloc clientGeoloc) {
    instance.clientGeoloc = clientGeoloc;
  }

  public static void injectIxravelApi(BaseActivity instance, IxravelApi ixravelApi) {
    instance.ixravelApi = ixravelApi;
  }

  public static void injectGson(BaseActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectAnalyticService(
      BaseActivity instance, AnalyticService analyticService) {
    instance.analyticService = analyticService;
  }

  public static void injectAbService(BaseActivity instance, ABService abService) {
    instance.abService = abService;
  }
}
