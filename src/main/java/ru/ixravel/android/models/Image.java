package ru.ixravel.android.models;

import com.google.gson.annotations.SerializedName;

/**
 * One product photo; big is the URL of its large version.
 */
public class Image {

    @SerializedName("big")
    private String big;

    public String getBig() {
        return big;
    }
}
