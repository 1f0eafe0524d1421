/*
 * Holds one url; getUrl returns it without its first six characters.
 */
package ru.ixravel.android.network.responses;

public class AdminLoginResponse {
    private String url;

    /**
     * A url that is null or shorter than six characters makes this throw.
     */
    public String getUrl()
    { return url.substring(6); }
}
