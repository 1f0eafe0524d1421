/*
 * Holds a single url string, read from the JSON key of the same name.
 */
package ru.ixravel.android.network.responses;

public class TransformUrlResponse {

    private String url;

    public String getUrl() {
        return url;
    }
}
