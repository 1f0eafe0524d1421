/*
 * Holds a push notification's id, title, text and hash, which Gson maps by the names in
 * SerializedName. Each field has a setter, so instances can also be filled in code.
 */
package ru.ixravel.android.models;

import com.google.gson.annotations.SerializedName;

/**
 * A push notification as the server lists and stores it.
 */
public class PushNotification {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("text")
    private String text;

    /**
     * The hash is only stored and handed back here; nothing in this class derives or checks it.
     */
    @SerializedName("hash")
    private String hash;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
