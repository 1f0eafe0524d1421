/*
 * Gson-mapped settings holding the newsletters list and the host string; either stays null when
 * its key is absent from the JSON.
 */
package ru.ixravel.android.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Settings {

    @SerializedName("newsletters")
    ArrayList<String> newsletters;

    @SerializedName("host")
    String host;

    public ArrayList<String> getNewsletters() {
        return newsletters;
    }

    public String getHost() {
        return host;
    }
}
