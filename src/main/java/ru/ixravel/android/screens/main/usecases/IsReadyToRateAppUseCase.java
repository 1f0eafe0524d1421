/*
 * Contract for asking whether the app-rating prompt is due.
 */
package ru.ixravel.android.screens.main.usecases;

import io.reactivex.Single;

public interface IsReadyToRateAppUseCase {
    Single<Boolean> execute();
}
