/*
 * Builds RateAppViewModel instances from four providers, one per constructor argument. Each get
 * call asks every provider for a value and passes them to the constructor in the order delay,
 * rating, feedback, analytics; the static create method only wraps the providers without building
 * anything.
 */
package ru.ixravel.android.screens.main.rate;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.ixravel.android.screens.main.usecases.DelayRatingUseCase;
import ru.ixravel.android.screens.main.usecases.PostFeedbackUseCase;
import ru.ixravel.android.screens.main.usecases.PostRatingUseCase;
import ru.ixravel.android.service.AnalyticService;

public final class RateAppViewModel_Factory implements Factory<RateAppViewModel> {
  private final Provider<DelayRatingUseCase> delayRatingUseCaseProvider;

  private final Provider<PostRatingUseCase> postRatingUseCaseProvider;

  private final Provider<PostFeedbackUseCase> postFeedbackUseCaseProvider;

  private final Provider<AnalyticService> analyticServiceProvider;

  public RateAppViewModel_Factory(Provider<DelayRatingUseCase> delayRatingUseCaseProvider,
      Provider<PostRatingUseCase> postRatingUseCaseProvider,
      Provider<PostFeedbackUseCase> postFeedbackUseCaseProvider,
      Provider<AnalyticService> analyticServiceProvider) {
    this.delayRatingUseCaseProvider = delayRatingUseCaseProvider;
    this.postRatingUseCaseProvider = postRatingUseCaseProvider;
    this.postFeedbackUseCaseProvider = postFeedbackUseCaseProvider;
    this.analyticServiceProvider = analyticServiceProvider;
  }

  @Override
  public RateAppViewModel get() {
    // Nothing is cached here, so each call returns a new view model with its own state subject
    // starting at INITIAL.
    return new RateAppViewModel(delayRatingUseCaseProvider.get(), postRatingUseCaseProvider.get(), postFeedbackUseCaseProvider.get(), analyticServiceProvider.get());
  }

  public static Factory<RateAppViewModel> create(
      Provider<DelayRatingUseCase> delayRatingUseCaseProvider,
      Provider<PostRatingUseCase> postRatingUseCaseProvider,
      Provider<PostFeedbackUseCase> postFeedbackUseCaseProvider,
      Provider<AnalyticService> analyticServiceProvider) {
    // The providers are not called here; they are stored for later get calls.
    return new RateAppViewModel_Factory(delayRatingUseCaseProvider, postRatingUseCaseProvider, postFeedbackUseCaseProvider, analyticServiceProvider);
  }
}
