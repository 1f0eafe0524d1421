/*
 * Name and URL of a search hint; nothing in this class assigns either field.
 */
package ru.ixravel.android.models;

public class SearchHint {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
