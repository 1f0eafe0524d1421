// Plain stand-in for the unserved Google Pay library (play-services-wallet), billing: resolves a
// payment-data task into the activity's result. The stand-in's tasks always fail, so the activity
// receives RESULT_ERROR for the request code, with no status.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public final class AutoResolveHelper {

    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;

    private AutoResolveHelper() {
    }

    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
        task.addOnCompleteListener(activity, done -> {
            if (!done.isSuccessful()) {
                PendingIntent result = activity.createPendingResult(requestCode, new Intent(),
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                try {
                    if (result != null) {
                        result.send(RESULT_ERROR);
                    }
                } catch (PendingIntent.CanceledException ignored) {
                    // The activity is gone; nobody waits for the result.
                }
            }
        });
    }

    public static Status getStatusFromIntent(Intent intent) {
        return null;
    }
}
