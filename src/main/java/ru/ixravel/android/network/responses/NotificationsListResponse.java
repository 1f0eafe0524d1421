/*
 * Maps a notifications list body: the top-level notifications array becomes Notifications items
 * with title, text, deep link, read flag and id. The item fields carry no @SerializedName, so they
 * bind to keys spelled like the field names, and a missing read key leaves the flag false.
 */
package ru.ixravel.android.network.responses;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationsListResponse {
    @SerializedName("notifications")
    private ArrayList<Notifications> notifications;

    public ArrayList<Notifications> getNotifications() {
        return notifications;
    }

    public static class Notifications {
        private String title;
        private String text;
        private String deepLink;
        private boolean read;
        private String id;

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getDeepLink() {
            return deepLink;
        }

        public boolean isRead() {
            return read;
        }

        public String getId() {
            return id;
        }
    }
}
