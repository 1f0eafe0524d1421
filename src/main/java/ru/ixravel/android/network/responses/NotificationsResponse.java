/*
 * Reads the notifications array as PushNotification objects into a package-private field that has
 * no getter.
 */
package ru.ixravel.android.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ru.ixravel.android.models.PushNotification;

public class NotificationsResponse extends BaseResponse {
    @SerializedName("notifications")
    ArrayList<PushNotification> pushNotifications;

}
