/*
 * Provides RequestBrandsUseCase to the Dagger graph through
 * ApplicationModule.provideRequestBrandsUseCase, feeding it the RequestBrandsInteractor from
 * requestBrandsInteractorProvider. Each get() performs the provider lookup and the module call
 * again, since the factory holds only the module and the provider.
 */
package ru.ixravel.android.controllers.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.ixravel.android.screens.main.usecases.RequestBrandsInteractor;
import ru.ixravel.android.screens.main.usecases.RequestBrandsUseCase;

public final class ApplicationModule_ProvideRequestBrandsUseCaseFactory implements Factory<RequestBrandsUseCase> {
  private final ApplicationModule module;

  private final Provider<RequestBrandsInteractor> requestBrandsInteractorProvider;

  public ApplicationModule_ProvideRequestBrandsUseCaseFactory(
      ApplicationModule module, Provider<RequestBrandsInteractor> requestBrandsInteractorProvider) {
    this.module = module;
    this.requestBrandsInteractorProvider = requestBrandsInteractorProvider;
  }

  @Override
  public RequestBrandsUseCase get() {
    // A null use case from the module throws NullPointerException with the message below rather
    // than reaching injection sites.
    return Preconditions.checkNotNull(
        module.provideRequestBrandsUseCase(requestBrandsInteractorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RequestBrandsUseCase> create(
      ApplicationModule module, Provider<RequestBrandsInteractor> requestBrandsInteractorProvider) {
    return new ApplicationModule_ProvideRequestBrandsUseCaseFactory(module, requestBrandsInteractorProvider);
  }

  /** Proxies {@link ApplicationModule#provideRequestBrandsUseCase(RequestBrandsInteractor)}. */
  public static RequestBrandsUseCase proxyProvideRequestBrandsUseCase(ApplicationModule instance, RequestBrandsInteractor requestBrandsInteractor) {
    // A static path: the interactor comes from the caller, and the module's value is returned
    // without the null check.
    return instance.provideRequestBrandsUseCase(requestBrandsInteractor);
  }
}
