/*
 * Contract for checking authentication, answered as a single Boolean.
 */
package ru.ixravel.android.screens.main.usecases;

import io.reactivex.Single;

public interface IsAuthenticatedUseCase {
    Single<Boolean> execute();
}
