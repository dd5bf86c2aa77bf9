/*
 * A cookie store that answers every query from an in-memory store and mirrors each change into
 * private preferences. Entries are keyed by name, domain and path, and each value is a JSON
 * object. The constructor rebuilds the memory store from those entries and drops any that are
 * expired or unreadable. After that, add, remove and removeAll keep the preferences in step, while
 * get, getCookies and getURIs never touch them.
 */
package com.example.lib.lib.net;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * A CookieStore kept in memory and mirrored into the "CookiePrefsFile" preferences, one entry per
 * cookie, so a new instance starts with the cookies an earlier one was given.
 */
public class PersistentCookieStore implements CookieStore {
    private static final String COOKIE_PREFS = "CookiePrefsFile";
    /**
     * A fresh CookieManager's store serves as the working copy. The preferences are read only in
     * the constructor.
     */
    private final CookieStore store = new CookieManager().getCookieStore();
    private final SharedPreferences preferences;

    public PersistentCookieStore(Context context) {
        preferences = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            try {
                // A non-string value or malformed JSON throws here, and the catch below deletes
                // that entry.
                JSONObject json = new JSONObject((String) entry.getValue());
                HttpCookie cookie = new HttpCookie(json.getString("name"), json.getString("value"));
                cookie.setDomain(json.optString("domain", null));
                cookie.setPath(json.optString("path", null));
                cookie.setSecure(json.optBoolean("secure"));
                cookie.setHttpOnly(json.optBoolean("httpOnly"));
                cookie.setVersion(json.optInt("version"));
                // Expiry is stored as absolute milliseconds. For example, an expiry of now +
                // 90,000 gives a max age of 90 seconds. A value of -1 leaves HttpCookie's default
                // max age, so such a cookie is not treated as expired.
                long expiry = json.optLong("expiry", -1);
                if (expiry >= 0) {
                    cookie.setMaxAge((expiry - System.currentTimeMillis()) / 1000);
                }
                if (cookie.hasExpired()) {
                    preferences.edit().remove(entry.getKey()).apply();
                } else {
                    // An absent uri reloads as null, so the cookie is added without a URI.
                    String uri = json.optString("uri", null);
                    store.add(uri == null ? null : URI.create(uri), cookie);
                }
            } catch (Exception e) {
                preferences.edit().remove(entry.getKey()).apply();
            }
        }
    }

    /**
     * Two cookies that share name, domain and path map to one entry, and the later add overwrites
     * it. A null part is written as the text "null": name sid, no domain and path / give
     * sid;null;/.
     */
    private static String key(HttpCookie cookie) {
        return cookie.getName() + ";" + cookie.getDomain() + ";" + cookie.getPath();
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        // Memory is updated first. An expired cookie is then only removed from the preferences, so
        // a deletion sent as an expired cookie also clears the saved copy.
        store.add(uri, cookie);
        if (cookie.hasExpired()) {
            preferences.edit().remove(key(cookie)).apply();
            return;
        }
        try {
            // org.json's put with a null value removes that key, so a null uri is left out and
            // reloads as null. A max age of 3600 at time T is saved as T + 3,600,000. A negative
            // max age is saved as -1.
            JSONObject json = new JSONObject()
                    .put("uri", uri == null ? null : uri.toString())
                    .put("name", cookie.getName())
                    .put("value", cookie.getValue())
                    .put("domain", cookie.getDomain())
                    .put("path", cookie.getPath())
                    .put("secure", cookie.getSecure())
                    .put("httpOnly", cookie.isHttpOnly())
                    .put("version", cookie.getVersion())
                    .put("expiry", cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000);
            preferences.edit().putString(key(cookie), json.toString()).apply();
        } catch (Exception e) {
            // If the JSON cannot be built, the old entry is removed rather than left to disagree
            // with memory.
            preferences.edit().remove(key(cookie)).apply();
        }
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return store.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return store.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        // The saved entry is removed whatever the memory store returns. The boolean result
        // reflects the memory store only.
        preferences.edit().remove(key(cookie)).apply();
        return store.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        // Clears the whole cookie preferences file, not only keys this instance wrote.
        preferences.edit().clear().apply();
        return store.removeAll();
    }
}
