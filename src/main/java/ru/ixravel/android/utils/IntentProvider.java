package ru.ixravel.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentProvider {

    /**
     * Opens a mail app, through a chooser, with a new message to email. The context may be the
     * application, so the activity starts in a new task.
     */
    public static void sendFeedback(Context context, String email) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        Intent chooser = Intent.createChooser(emailIntent, "Send email...");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
