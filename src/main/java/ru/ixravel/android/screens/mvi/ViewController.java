/*
 * Keeps the current view state in a BehaviorSubject and exposes it as an Observable, so each new
 * subscriber first receives the latest state. handleRxOnError turns an Exception into the next
 * state through reduceError.
 */
package ru.ixravel.android.screens.mvi;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

@Deprecated
public abstract class ViewController<T extends ViewState> {

    @Deprecated
    protected final BehaviorSubject<T> viewState = BehaviorSubject.create();

    @Deprecated
    public Observable<T> getViewState() {
        return viewState;
    }

    @Deprecated
    protected void handleRxOnError(final Throwable throwable) {
        // Throwables that are not Exceptions are ignored and no state is emitted.
        if (throwable instanceof Exception) {
            // A state must have been emitted before this call, because getValue is null until
            // then.
            final T previousViewState = viewState.getValue();
            viewState.onNext((T) previousViewState.reduceError(new Error((Exception) throwable)));
        }
    }

}
