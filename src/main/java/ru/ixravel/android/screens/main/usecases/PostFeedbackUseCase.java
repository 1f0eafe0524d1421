/*
 * Contract for the feedback choice, run as a Completable.
 */
package ru.ixravel.android.screens.main.usecases;

import io.reactivex.Completable;

public interface PostFeedbackUseCase {
    Completable execute();
}
