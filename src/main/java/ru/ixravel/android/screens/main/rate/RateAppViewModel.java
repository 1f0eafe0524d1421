/*
 * Holds the rating prompt's state machine and runs the matching use case when the prompt ends. The
 * state starts as INITIAL and undismissed; the first click moves it to NEGATIVE or POSITIVE, and
 * the second click starts the delay, feedback or rating use case. When that use case completes,
 * the same type is emitted again with dismissed set, and then an analytics event is recorded.
 */
package ru.ixravel.android.screens.main.rate;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import javax.inject.Inject;

import ru.ixravel.android.screens.main.usecases.DelayRatingUseCase;
import ru.ixravel.android.screens.main.usecases.PostFeedbackUseCase;
import ru.ixravel.android.screens.main.usecases.PostRatingUseCase;
import ru.ixravel.android.service.AnalyticService;

public final class RateAppViewModel {

    private final DelayRatingUseCase delayRatingUseCase;
    private final PostRatingUseCase postRatingUseCase;
    private final PostFeedbackUseCase postFeedbackUseCase;
    private final AnalyticService analyticService;
    /**
     * Seeded in the constructor, so getValue in the click handlers always has a state to read.
     */
    private final BehaviorSubject<RateAppViewState> rateAppViewState;

    @Inject public RateAppViewModel(
            DelayRatingUseCase delayRatingUseCase,
            PostRatingUseCase postRatingUseCase,
            PostFeedbackUseCase postFeedbackUseCase,
            AnalyticService analyticService) {
        this.delayRatingUseCase = delayRatingUseCase;
        this.postRatingUseCase = postRatingUseCase;
        this.postFeedbackUseCase = postFeedbackUseCase;
        this.analyticService = analyticService;
        this.rateAppViewState = BehaviorSubject.create();
        rateAppViewState.onNext(new RateAppViewState(RateAppViewState.Type.INITIAL, false));
    }

    public Observable<RateAppViewState> getRateAppViewState() {
        return rateAppViewState;
    }

    public void negativeSelected() {
        switch (rateAppViewState.getValue().getType()) {
            // From INITIAL a click only picks the follow-up stage and keeps the dismissed flag;
            // nothing runs yet.
            case INITIAL:
                rateAppViewState.onNext(new RateAppViewState(RateAppViewState.Type.NEGATIVE, rateAppViewState.getValue().isDismissed()));
                break;
            case POSITIVE:
            case NEGATIVE:
                // In either follow-up stage the negative button postpones: dismissed is set only
                // once the delay use case completes.
                delayRatingUseCase.execute()
                        .doOnComplete(() -> rateAppViewState.onNext(
                                new RateAppViewState(rateAppViewState.getValue().getType(), true)))
                        .andThen(analyticService.recordRateEvent("Позже"))
                        .subscribe(() -> { }, throwable -> { });
                break;
        }
    }

    public void positiveSelected() {
        switch (rateAppViewState.getValue().getType()) {
            case INITIAL:
                rateAppViewState.onNext(new RateAppViewState(RateAppViewState.Type.POSITIVE, rateAppViewState.getValue().isDismissed()));
                break;
            case NEGATIVE:
                // Dismissed is set before the analytics call, so the prompt closes whether or not
                // recording the event succeeds; if the use case itself fails, the empty error
                // handler leaves the state as it was.
                postFeedbackUseCase.execute()
                        .doOnComplete(() -> rateAppViewState.onNext(
                                new RateAppViewState(rateAppViewState.getValue().getType(), true)))
                        .andThen(analyticService.recordRateEvent("Feedback"))
                        .subscribe(() -> { }, throwable -> { });
                break;
            case POSITIVE:
                // Same flow as feedback, with the rating use case and a different event label.
                postRatingUseCase.execute()
                        .doOnComplete(() -> rateAppViewState.onNext(
                                new RateAppViewState(rateAppViewState.getValue().getType(), true)))
                        .andThen(analyticService.recordRateEvent("Google Play"))
                        .subscribe(() -> { }, throwable -> { });
                break;
        }
    }
}
