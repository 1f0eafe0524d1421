/*
 * Tells whether the rate-app dialog should be shown by reading a boolean preference. The postpone,
 * rating and feedback interactors each set that preference to false.
 */
package ru.ixravel.android.screens.main.usecases;

import android.content.Context;
import android.preference.PreferenceManager;

import io.reactivex.Single;

import javax.inject.Inject;

import ru.ixravel.android.AndroidApplication;

public final class IsReadyToRateAppInteractor implements IsReadyToRateAppUseCase {

    /**
     * This key is also written by DelayRatingInteractor, PostRatingInteractor and
     * PostFeedbackInteractor.
     */
    public static final String PREF_NEED_SHOW_RATE_DIALOG = "pref_need_show_rate_dialog";
    private final Context context;

    @Inject
    public IsReadyToRateAppInteractor() {
        context = AndroidApplication.applicationComponent().context();
    }

    @Override
    public Single<Boolean> execute() {
        // fromCallable reads the preferences on each subscription, and a key that is absent yields
        // false.
        return Single.fromCallable(() -> PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_NEED_SHOW_RATE_DIALOG, false));
    }
}
