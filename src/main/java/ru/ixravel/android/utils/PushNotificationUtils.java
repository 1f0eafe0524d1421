/*
 * Builds a PushNotification from an id, a title and a text, with its hash always set to an empty
 * string.
 */
package ru.ixravel.android.utils;

import ru.ixravel.android.models.PushNotification;

public class PushNotificationUtils {
    public static PushNotification create(String id, String title, String text) {
        PushNotification push = new PushNotification();
        push.setId(id);
        push.setTitle(title);
        push.setText(text);
        push.setHash("");
        return push;
    }
}
