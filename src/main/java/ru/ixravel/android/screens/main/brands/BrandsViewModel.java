/*
 * Turns search strings into BrandsViewState values held in a BehaviorSubject, which replays the
 * latest state to each new subscriber. Each searchCriteriaChanged call runs the brands use case
 * and emits a loading state when the request is subscribed. It then collects all emitted labels
 * into one list and emits a non-loading state with it.
 */
package ru.ixravel.android.screens.main.brands;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import javax.inject.Inject;

import ru.ixravel.android.screens.main.usecases.RequestBrandsUseCase;

public final class BrandsViewModel {

    private final RequestBrandsUseCase requestBrandsUseCase;

    private final BehaviorSubject<BrandsViewState> brandsViewState;

    @Inject
    public BrandsViewModel(final RequestBrandsUseCase requestBrandsUseCase) {
        this.requestBrandsUseCase = requestBrandsUseCase;

        this.brandsViewState = BehaviorSubject.create();
    }

    public Observable<BrandsViewState> getBrandsViewState() {
        return brandsViewState;
    }

    public void searchCriteriaChanged(final String searchCriteria) {
        // The loading and error states carry over the previous labels, or null if none exist yet,
        // so the rows on screen stay. Each call subscribes on its own, and the last result to
        // arrive sets the state.
        requestBrandsUseCase.execute(searchCriteria)
                .doOnSubscribe(disposable -> brandsViewState.onNext(new BrandsViewState(true,
                        brandsViewState.getValue() == null ? null : brandsViewState.getValue().getBrandLabels())))
                .toList()
                .subscribe(brandsLabels -> brandsViewState.onNext(new BrandsViewState(false, brandsLabels)),
                        throwable -> brandsViewState.onNext(new BrandsViewState(false,
                                brandsViewState.getValue() == null ? null : brandsViewState.getValue().getBrandLabels())));
    }
}
