/*
 * Records that the user postponed rating the app. On subscription it sets the postpone flag and
 * clears the flag that IsReadyToRateAppInteractor reads, so later readiness checks report false.
 */
package ru.ixravel.android.screens.main.usecases;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import io.reactivex.Completable;

import javax.inject.Inject;

import ru.ixravel.android.AndroidApplication;

public final class DelayRatingInteractor implements DelayRatingUseCase {

    public static final String IS_PRESSED_LATER = "is_ressed_later";
    private final Context context;

    @Inject
    public DelayRatingInteractor() {
        // The context is taken from the application component once, when the instance is built.
        context = AndroidApplication.applicationComponent().context();
    }

    @Override
    public Completable execute() {
        // fromAction defers both writes until subscription, and each subscription repeats them.
        return Completable.fromAction(() -> {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            preferences.edit().putBoolean(IS_PRESSED_LATER, true).apply();
            preferences.edit().putBoolean(IsReadyToRateAppInteractor.PREF_NEED_SHOW_RATE_DIALOG, false).apply();
        });
    }
}
