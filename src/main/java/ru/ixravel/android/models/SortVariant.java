package ru.ixravel.android.models;

import com.google.gson.annotations.SerializedName;

/**
 * A sort order of the products list: id is sent to the server as "sort", name is shown.
 */
public class SortVariant {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The spinner's ArrayAdapter shows this text.
     */
    @Override
    public String toString() {
        return name;
    }
}
