/*
 * Supplies UpdateRecentProductsUseCase by resolving an UpdateRecentProductsInteractor from its
 * provider and passing it to ApplicationModule.provideUpdateRecentProductsUseCase. The factory
 * keeps the module and provider from construction and reads the provider again on every get(), so
 * whether callers share one use case depends on how that provider and the binding are scoped, not
 * on this class.
 */
package ru.ixravel.android.controllers.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.ixravel.android.screens.main.usecases.UpdateRecentProductsInteractor;
import ru.ixravel.android.screens.main.usecases.UpdateRecentProductsUseCase;

public final class ApplicationModule_ProvideUpdateRecentProductsUseCaseFactory implements Factory<UpdateRecentProductsUseCase> {
  private final ApplicationModule module;

  /**
   * Source of the interactor argument; it is queried lazily inside get(), never at construction.
   */
  private final Provider<UpdateRecentProductsInteractor> updateRecentProductsInteractorProvider;

  public ApplicationModule_ProvideUpdateRecentProductsUseCaseFactory(
      ApplicationModule module,
      Provider<UpdateRecentProductsInteractor> updateRecentProductsInteractorProvider) {
    this.module = module;
    this.updateRecentProductsInteractorProvider = updateRecentProductsInteractorProvider;
  }

  @Override
  public UpdateRecentProductsUseCase get() {
    // The order is fixed: the interactor is obtained first, then the module builds the use case,
    // then the null check throws NullPointerException if the module returned null.
    return Preconditions.checkNotNull(
        module.provideUpdateRecentProductsUseCase(updateRecentProductsInteractorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UpdateRecentProductsUseCase> create(
      ApplicationModule module,
      Provider<UpdateRecentProductsInteractor> updateRecentProductsInteractorProvider) {
    return new ApplicationModule_ProvideUpdateRecentProductsUseCaseFactory(module, updateRecentProductsInteractorProvider);
  }

  /** Proxies {@link ApplicationModule#provideUpdateRecentProductsUseCase(UpdateRecentProductsInteractor)}. */
  public static UpdateRecentProductsUseCase proxyProvideUpdateRecentProductsUseCase(
      ApplicationModule instance,
      UpdateRecentProductsInteractor updateRecentProductsInteractor) {
    return instance.provideUpdateRecentProductsUseCase(updateRecentProductsInteractor);
  }
}
