/*
 * One uploaded review photo as Gson reads it: id from the _id key, date as a raw string, uploader
 * name, full and preview image URLs.
 */
package ru.ixravel.android.network.responses;

import com.google.gson.annotations.SerializedName;

public final class AddReviewPhotoResponse {
    @SerializedName("_id")
    private String id;

    @SerializedName("date")
    private String date;

    @SerializedName("username")
    private String userName;

    @SerializedName("url")
    private String url;

    @SerializedName("previewUrl")
    private String previewUrl;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getUserName() {
        return userName;
    }

    public String getUrl() {
        return url;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }
}
