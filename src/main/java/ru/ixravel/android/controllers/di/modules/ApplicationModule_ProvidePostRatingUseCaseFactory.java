/*
 * Exposes PostRatingUseCase in the Dagger graph. get() obtains a PostRatingInteractor from
 * postRatingInteractorProvider and passes it to ApplicationModule.providePostRatingUseCase. The
 * factory caches neither the interactor nor the use case, so each get() repeats both steps.
 */
package ru.ixravel.android.controllers.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.ixravel.android.screens.main.usecases.PostRatingInteractor;
import ru.ixravel.android.screens.main.usecases.PostRatingUseCase;

public final class ApplicationModule_ProvidePostRatingUseCaseFactory implements Factory<PostRatingUseCase> {
  private final ApplicationModule module;

  private final Provider<PostRatingInteractor> postRatingInteractorProvider;

  public ApplicationModule_ProvidePostRatingUseCaseFactory(
      ApplicationModule module, Provider<PostRatingInteractor> postRatingInteractorProvider) {
    this.module = module;
    this.postRatingInteractorProvider = postRatingInteractorProvider;
  }

  @Override
  public PostRatingUseCase get() {
    // The interactor lookup precedes the module call; a null return throws NullPointerException
    // carrying the message below.
    return Preconditions.checkNotNull(
        module.providePostRatingUseCase(postRatingInteractorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PostRatingUseCase> create(
      ApplicationModule module, Provider<PostRatingInteractor> postRatingInteractorProvider) {
    return new ApplicationModule_ProvidePostRatingUseCaseFactory(module, postRatingInteractorProvider);
  }

  /** Proxies {@link ApplicationModule#providePostRatingUseCase(PostRatingInteractor)}. */
  public static PostRatingUseCase proxyProvidePostRatingUseCase(ApplicationModule instance, PostRatingInteractor postRatingInteractor) {
    // Bypasses the provider and the null check: the caller supplies the interactor and gets the
    // module's value as is.
    return instance.providePostRatingUseCase(postRatingInteractor);
  }
}
