package ru.ixravel.android;

import android.app.Application;
import android.webkit.CookieManager;
import android.webkit.RoboCookieManager;
import android.webkit.ValueCallback;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's WebView cookie store is a plain list, while a device's is safe across threads: the app's
 * OkHttp threads store each response's cookies at once (WebviewCookieHandler), and two at a time broke
 * the list; OkHttp rethrew the error on its thread, and Crashlytics' handler, finding no default handler on
 * the host, called System.exit(1): a clean-clone run's test JVM ended with its tests unfinished.
 * This store takes one call at a time. Registered in robolectric.properties; each test's application (a
 * process of its own) gets a store of its own, as the host's own store was emptied for each test.
 */
@Implements(CookieManager.class)
public class ShadowLockedCookieManager {

    private static CookieManager instance;
    private static Application owner;

    @Implementation
    protected static synchronized CookieManager getInstance() {
        if (instance == null || owner != RuntimeEnvironment.getApplication()) {
            owner = RuntimeEnvironment.getApplication();
            instance = new RoboCookieManager() {
                @Override
                public synchronized void setCookie(String url, String value) {
                    super.setCookie(url, value);
                }

                @Override
                public synchronized String getCookie(String url) {
                    return super.getCookie(url);
                }

                @Override
                public synchronized void removeAllCookies(ValueCallback<Boolean> callback) {
                    super.removeAllCookies(callback);
                }

                @Override
                public synchronized void removeAllCookie() {
                    super.removeAllCookie();
                }
            };
        }
        return instance;
    }
}
