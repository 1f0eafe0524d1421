/*
 * Supplies PostFeedbackUseCase to the Dagger graph by handing the PostFeedbackInteractor from
 * postFeedbackInteractorProvider to ApplicationModule.providePostFeedbackUseCase. Both the
 * provider lookup and the module call happen on each get(). The factory holds only the module and
 * the provider.
 */
package ru.ixravel.android.controllers.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.ixravel.android.screens.main.usecases.PostFeedbackInteractor;
import ru.ixravel.android.screens.main.usecases.PostFeedbackUseCase;

public final class ApplicationModule_ProvidePostFeedbackUseCaseFactory implements Factory<PostFeedbackUseCase> {
  private final ApplicationModule module;

  private final Provider<PostFeedbackInteractor> postFeedbackInteractorProvider;

  public ApplicationModule_ProvidePostFeedbackUseCaseFactory(
      ApplicationModule module, Provider<PostFeedbackInteractor> postFeedbackInteractorProvider) {
    this.module = module;
    this.postFeedbackInteractorProvider = postFeedbackInteractorProvider;
  }

  @Override
  public PostFeedbackUseCase get() {
    // A null use case from the module throws NullPointerException with this message instead of
    // being injected.
    return Preconditions.checkNotNull(
        module.providePostFeedbackUseCase(postFeedbackInteractorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PostFeedbackUseCase> create(
      ApplicationModule module, Provider<PostFeedbackInteractor> postFeedbackInteractorProvider) {
    return new ApplicationModule_ProvidePostFeedbackUseCaseFactory(module, postFeedbackInteractorProvider);
  }

  /** Proxies {@link ApplicationModule#providePostFeedbackUseCase(PostFeedbackInteractor)}. */
  public static PostFeedbackUseCase proxyProvidePostFeedbackUseCase(ApplicationModule instance, PostFeedbackInteractor postFeedbackInteractor) {
    // The static proxy takes the interactor directly and returns the module's value without the
    // null check done in get().
    return instance.providePostFeedbackUseCase(postFeedbackInteractor);
  }
}
