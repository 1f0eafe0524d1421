package ru.ixravel.android.models;

import com.google.gson.annotations.SerializedName;

/**
 * A brand recommended to the user, with its logo. subscribed can be changed locally after a tap.
 */
public class RecommendedBrand {

    @SerializedName("name")
    private String name;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("subscribed")
    private boolean subscribed;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
