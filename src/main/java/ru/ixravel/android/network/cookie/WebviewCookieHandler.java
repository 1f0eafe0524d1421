/*
 * Lets OkHttp read and write cookies through the process-wide WebView CookieManager. Cookies from
 * responses are stored under the full request URL. For requests, the manager's cookie string is
 * split and parsed back into OkHttp cookies.
 */
package ru.ixravel.android.network.cookie;

import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The class is used for cookie storing and cookies retrieving during requests. The custom
 * implementation is required in order to get webview and okhttp to share the same cookie storage.
 */
public final class WebviewCookieHandler implements CookieJar {

    private CookieManager webviewCookieManager;

    public WebviewCookieHandler() {
        webviewCookieManager = CookieManager.getInstance();
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        String urlString = url.toString();

        for (Cookie cookie: cookies) {
            // Cookie.toString gives Set-Cookie syntax, which setCookie accepts; flush after each
            // cookie pushes it to persistent storage.
            webviewCookieManager.setCookie(urlString, cookie.toString());
            webviewCookieManager.flush();
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        String urlString = url.toString();

        String cookiesString = webviewCookieManager.getCookie(urlString);

        if (cookiesString != null && !cookiesString.isEmpty()) {
            // getCookie returns name=value pairs joined by semicolons; entries that Cookie.parse
            // rejects are dropped rather than failing the request.
            String[] cookieHeaders = cookiesString.split(";");
            List<Cookie> cookies = new ArrayList<>(cookieHeaders.length);

            for (String header : cookieHeaders) {
                Cookie cookie = Cookie.parse(url, header);
                if (cookie != null) {
                    cookies.add(cookie);
                }
            }

            return cookies;
        } else {
            // No stored cookies, whether a null or an empty string, yields an empty list.
            return Collections.emptyList();
        }
    }
}
