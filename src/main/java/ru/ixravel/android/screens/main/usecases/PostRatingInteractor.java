/*
 * Handles the user choosing to rate the app. On subscription it records the choice and clears the
 * prompt flag read by IsReadyToRateAppInteractor. It then opens the store link from the string
 * resources in an ACTION_VIEW activity.
 */
package ru.ixravel.android.screens.main.usecases;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import io.reactivex.Completable;

import javax.inject.Inject;

import ru.ixravel.android.AndroidApplication;
import ru.ixravel.android.R;

public final class PostRatingInteractor implements PostRatingUseCase {

    /**
     * This key is also written by PostFeedbackInteractor.
     */
    public static final String IS_PRESSED_PLAY_OR_FEEDBACK = "is_pressed_play_or_feedback";
    private final Context context;

    @Inject
    public PostRatingInteractor() {
        context = AndroidApplication.applicationComponent().context();
    }

    @Override
    public Completable execute() {
        return Completable.fromAction(() -> {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            preferences.edit().putBoolean(PostRatingInteractor.IS_PRESSED_PLAY_OR_FEEDBACK, true).apply();
            // Both flags are written before startActivity, so they persist even if no activity can
            // open the link and the Completable ends in an error.
            preferences.edit().putBoolean(IsReadyToRateAppInteractor.PREF_NEED_SHOW_RATE_DIALOG, false).apply();

            final Intent intent = new Intent(Intent.ACTION_VIEW);
            // This flag is needed to start an activity from a context that may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(context.getString(R.string.app_play_link)));
            context.startActivity(intent);
        });
    }
}
