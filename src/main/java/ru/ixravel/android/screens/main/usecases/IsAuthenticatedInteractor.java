/*
 * Reports whether the user controller currently marks the user as authenticated.
 */
package ru.ixravel.android.screens.main.usecases;

import io.reactivex.Single;

import javax.inject.Inject;

import ru.ixravel.android.AndroidApplication;

public final class IsAuthenticatedInteractor implements IsAuthenticatedUseCase {

    @Inject
    public IsAuthenticatedInteractor() {
    }

    @Override
    public Single<Boolean> execute() {
        // Single.just reads isAuth() when execute() is called, not at subscription, so a stored
        // Single keeps that snapshot.
        return Single.just(AndroidApplication.applicationComponent().userController().isAuth());
    }
}
