/*
 * Builds ClientGeoloc objects. get() pulls Gson from its provider and hands it to
 * ApplicationModule.provideClientGeoloc, failing with NullPointerException on a null result.
 */
package ru.ixravel.android.controllers.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.ixravel.android.network.ClientGeoloc;

public final class ApplicationModule_ProvideClientGeolocFactory implements Factory<ClientGeoloc> {
  private final ApplicationModule module;

  private final Provider<Gson> gsonProvider;

  public ApplicationModule_ProvideClientGeolocFactory(
      ApplicationModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public ClientGeoloc get() {
    // This class keeps nothing, so each call builds a new ClientGeoloc from whatever Gson the
    // provider returns at that moment.
    return Preconditions.checkNotNull(
        module.provideClientGeoloc(gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ClientGeoloc> create(ApplicationModule module, Provider<Gson> gsonProvider) {
    return new ApplicationModule_ProvideClientGeolocFactory(module, gsonProvider);
  }

  /** Proxies {@link ApplicationModule#provideClientGeoloc(Gson)}. */
  public static ClientGeoloc proxyProvideClientGeoloc(ApplicationModule instance, Gson gson) {
    // Same construction from a caller-given Gson, without the null check.
    return instance.provideClientGeoloc(gson);
  }
}
