/*
 * Contract for postponing the app-rating prompt, run as a Completable.
 */
package ru.ixravel.android.screens.main.usecases;

import io.reactivex.Completable;

public interface DelayRatingUseCase {
    Completable execute();
}
