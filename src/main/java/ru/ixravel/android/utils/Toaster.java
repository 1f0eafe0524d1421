/*
 * Shows toasts so that only the latest one stays visible: each new toast cancels the one kept from
 * the previous call.
 */
package ru.ixravel.android.utils;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Toaster {
    /**
     * With SOURCE retention, Duration only lets lint check that callers pass LENGTH_SHORT or
     * LENGTH_LONG.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Toast.LENGTH_SHORT, Toast.LENGTH_LONG})
    public @interface Duration {}

    private static Toast lastToast;

    public static void show(@NonNull Context context, @NonNull CharSequence text, @Duration int duration) {
        if (lastToast != null) {
            lastToast.cancel();
        }

        lastToast = Toast.makeText(context, text, duration);
        lastToast.show();
    }

    public static void show(@NonNull Context context, @StringRes int textId, @Duration int duration) {
        // Resolves the string resource, then goes through the same cancel-then-show path.
        show(context, context.getString(textId), duration);
    }
}
