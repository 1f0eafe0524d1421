/*
 * Keeps HTTP cookies for java.net cookie handling in a private SharedPreferences file, with an
 * in-memory map that answers every lookup. The constructor loads the saved entries and drops
 * unreadable or expired ones. add, remove and removeAll change the map and the file together, and
 * getCookies purges expired entries before get and getURIs read its result. Each cookie is saved
 * as JSON under a domain|path|name key.
 */
package ru.ixravel.android.network.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A java.net cookie store that keeps every cookie in SharedPreferences, so cookies outlive the
 * process. A cookie is keyed by domain, path and name; a newer one with the same key replaces it,
 * and an expired one removes it.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String PREFERENCES_NAME = "cookie_store";

    private final SharedPreferences preferences;
    private final Map<String, HttpCookie> cookies = new HashMap<>();

    public PersistentCookieStore(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // One editor collects every stale key and applies once. Entries that are not JSON, lack a
        // name, domain or path, or hold an illegal cookie name decode to null and are removed too.
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            HttpCookie cookie = decode(String.valueOf(entry.getValue()));
            if (cookie == null || cookie.hasExpired()) {
                editor.remove(entry.getKey());
            } else {
                cookies.put(entry.getKey(), cookie);
            }
        }
        editor.apply();
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        // Fills a missing domain or path on the caller's own cookie object before the key is
        // built.
        if (cookie.getDomain() == null && uri != null) {
            cookie.setDomain(uri.getHost());
        }
        if (cookie.getPath() == null) {
            cookie.setPath("/");
        }
        // Example: cookie sid for example.com at / gets the key example.com|/|sid, so a later sid
        // for that domain and path overwrites it.
        String key = cookie.getDomain() + "|" + cookie.getPath() + "|" + cookie.getName();
        if (cookie.hasExpired()) {
            cookies.remove(key);
            preferences.edit().remove(key).apply();
        } else {
            cookies.put(key, cookie);
            preferences.edit().putString(key, encode(cookie)).apply();
        }
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        List<HttpCookie> result = new ArrayList<>();
        String host = uri.getHost();
        // A missing or empty path counts as /, and the cookie path matches as a string prefix, so
        // a cookie at / goes with every path. Secure cookies go only to https.
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        for (HttpCookie cookie : getCookies()) {
            if (domainMatches(cookie.getDomain(), host) && path.startsWith(cookie.getPath())
                    && (!cookie.getSecure() || "https".equalsIgnoreCase(uri.getScheme()))) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        SharedPreferences.Editor editor = preferences.edit();
        // Removal goes through the iterator so the map is not changed under the loop. The returned
        // list is a copy.
        Iterator<Map.Entry<String, HttpCookie>> iterator = cookies.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, HttpCookie> entry = iterator.next();
            if (entry.getValue().hasExpired()) {
                iterator.remove();
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
        return new ArrayList<>(cookies.values());
    }

    @Override
    public synchronized List<URI> getURIs() {
        Set<URI> uris = new LinkedHashSet<>();
        for (HttpCookie cookie : getCookies()) {
            // The leading dot is stripped to give a plain host. Cookies sharing a domain and path
            // yield one URI.
            String domain = cookie.getDomain().startsWith(".") ? cookie.getDomain().substring(1) : cookie.getDomain();
            try {
                uris.add(new URI("http", domain, cookie.getPath(), null));
            } catch (Exception ignored) {
                // A domain that makes no URI is left out of the list.
            }
        }
        return new ArrayList<>(uris);
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        // HttpCookie.equals compares name (ignoring case), domain and path, not value. The uri is
        // not consulted, and the loop stops at the first hit.
        Iterator<Map.Entry<String, HttpCookie>> iterator = cookies.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, HttpCookie> entry = iterator.next();
            if (entry.getValue().equals(cookie)) {
                iterator.remove();
                preferences.edit().remove(entry.getKey()).apply();
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized boolean removeAll() {
        boolean hadCookies = !cookies.isEmpty();
        cookies.clear();
        // Clears every entry in the preference file, not only the keys the map holds.
        preferences.edit().clear().apply();
        return hadCookies;
    }

    /** RFC 6265 domain match: the host is the domain or one of its subdomains. */
    private static boolean domainMatches(String domain, String host) {
        if (domain == null || host == null) {
            return false;
        }
        String bare = domain.startsWith(".") ? domain.substring(1) : domain;
        // Example: domain .example.com matches example.com and m.example.com but not
        // badexample.com, since a subdomain must end with a dot and the domain.
        return host.equalsIgnoreCase(bare) || host.toLowerCase().endsWith("." + bare.toLowerCase());
    }

    /** The expiry is stored as an absolute time, since HttpCookie counts max-age from creation. */
    private static String encode(HttpCookie cookie) {
        try {
            return new JSONObject()
                    .put("name", cookie.getName())
                    .put("value", cookie.getValue())
                    .put("domain", cookie.getDomain())
                    .put("path", cookie.getPath())
                    .put("secure", cookie.getSecure())
                    .put("httpOnly", cookie.isHttpOnly())
                    .put("version", cookie.getVersion())
                    .put("expires", cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static HttpCookie decode(String json) {
        try {
            JSONObject object = new JSONObject(json);
            HttpCookie cookie = new HttpCookie(object.getString("name"), object.optString("value"));
            cookie.setDomain(object.getString("domain"));
            cookie.setPath(object.getString("path"));
            cookie.setSecure(object.optBoolean("secure"));
            cookie.setHttpOnly(object.optBoolean("httpOnly"));
            cookie.setVersion(object.optInt("version"));
            long expires = object.optLong("expires", -1);
            // Loaded 600,000 ms after T, this gives 3000 seconds left. A past time gives 0, which
            // hasExpired treats as expired, so the constructor drops the cookie.
            cookie.setMaxAge(expires < 0 ? -1 : Math.max(0, (expires - System.currentTimeMillis()) / 1000));
            return cookie;
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }
}
