/*
 * When Firebase issues a new messaging token, this service announces it inside the app with a
 * local broadcast and passes the current token to AppsFlyer as the uninstall-tracking token. The
 * broadcast Intent carries only the TOKEN_CHANGED action, so receivers must fetch the token
 * themselves.
 */
package ru.ixravel.android.fcm;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

public class InstanceIDListenerService extends FirebaseMessagingService {

    public static final String TOKEN_CHANGED = "action_token_changed";

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        //Broadcast about token changed
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(TOKEN_CHANGED));
        // The token sent to AppsFlyer is read from FirebaseInstanceId, not taken from the token
        // argument.
        FirebaseInstanceId fId = FirebaseInstanceId.getInstance();
        if (fId != null) {
            String uninstallToken = fId.getToken();
            AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(), uninstallToken);
        }
    }
}
