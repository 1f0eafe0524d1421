/*
 * Exposes DelayRatingUseCase to the Dagger graph through
 * ApplicationModule.provideDelayRatingUseCase, which receives a DelayRatingInteractor drawn from
 * delayRatingInteractorProvider. The interactor is resolved on every get(), and the factory stores
 * nothing besides the module and that provider.
 */
package ru.ixravel.android.controllers.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.ixravel.android.screens.main.usecases.DelayRatingInteractor;
import ru.ixravel.android.screens.main.usecases.DelayRatingUseCase;

public final class ApplicationModule_ProvideDelayRatingUseCaseFactory implements Factory<DelayRatingUseCase> {
  private final ApplicationModule module;

  private final Provider<DelayRatingInteractor> delayRatingInteractorProvider;

  public ApplicationModule_ProvideDelayRatingUseCaseFactory(
      ApplicationModule module, Provider<DelayRatingInteractor> delayRatingInteractorProvider) {
    this.module = module;
    this.delayRatingInteractorProvider = delayRatingInteractorProvider;
  }

  @Override
  public DelayRatingUseCase get() {
    // The interactor is looked up first and the module called second; a null result is rejected
    // with a NullPointerException carrying the message below rather than being injected.
    return Preconditions.checkNotNull(
        module.provideDelayRatingUseCase(delayRatingInteractorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DelayRatingUseCase> create(
      ApplicationModule module, Provider<DelayRatingInteractor> delayRatingInteractorProvider) {
    return new ApplicationModule_ProvideDelayRatingUseCaseFactory(module, delayRatingInteractorProvider);
  }

  /** Proxies {@link ApplicationModule#provideDelayRatingUseCase(DelayRatingInteractor)}. */
  public static DelayRatingUseCase proxyProvideDelayRatingUseCase(ApplicationModule instance, DelayRatingInteractor delayRatingInteractor) {
    // Unlike get(), this static path takes the interactor directly instead of from a provider and
    // returns the module's result without the null check.
    return instance.provideDelayRatingUseCase(delayRatingInteractor);
  }
}
