/*
 * Handles the user choosing to give feedback. On subscription it marks the prompt as answered,
 * turns the prompt flag off and then opens feedback through IntentProvider.
 */
package ru.ixravel.android.screens.main.usecases;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import io.reactivex.Completable;

import javax.inject.Inject;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.utils.IntentProvider;

public final class PostFeedbackInteractor implements PostFeedbackUseCase {

    private final Context context;

    @Inject
    public PostFeedbackInteractor() {
        context = AndroidApplication.applicationComponent().context();
    }

    @Override
    public Completable execute() {
        return Completable.fromAction(() -> {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // This key is shared with PostRatingInteractor, so giving feedback and rating in the
            // store are recorded alike.
            preferences.edit().putBoolean(PostRatingInteractor.IS_PRESSED_PLAY_OR_FEEDBACK, true).apply();
            // Both flags are written before sending, so the prompt stays off even if sending
            // feedback throws.
            preferences.edit().putBoolean(IsReadyToRateAppInteractor.PREF_NEED_SHOW_RATE_DIALOG, false).apply();

            // The target address is fixed here.
            IntentProvider.sendFeedback(context, "feedback@shop.example");

        });
    }
}
