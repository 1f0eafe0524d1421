/*
 * Contract for the rate-the-app choice, run as a Completable.
 */
package ru.ixravel.android.screens.main.usecases;

import io.reactivex.Completable;

public interface PostRatingUseCase {
    Completable execute();
}
