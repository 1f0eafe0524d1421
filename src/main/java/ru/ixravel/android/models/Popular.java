package ru.ixravel.android.models;

import com.google.gson.annotations.SerializedName;

/**
 * A top category of the main screen: its name and the URL of its picture.
 */
public class Popular {

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
