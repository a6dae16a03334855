/*
 * The three readers differ only in what comes back for a missing key or a JSON null; a non-string
 * value such as the number 5 comes back as the text "5".
 */
package app.core.client.util;

import org.json.JSONObject;

/**
 * Reads text fields of the server's JSON with the app's defaults.
 */
public class JsonUtils {
    /**
     * "" for a missing key; a JSON null reads as "null", as org.json gives it.
     */
    public static String getString(String key, JSONObject json) {
        // Parcel.isDelivered tests for that "null" text as well as for an empty one.
        return json.optString(key, "");
    }

    /**
     * "" for a missing key and for a JSON null.
     */
    public static String optString(String key, JSONObject json) {
        return json.isNull(key) ? "" : json.optString(key);
    }

    /**
     * null for a missing key and for a JSON null.
     */
    public static String optValue(String key, JSONObject json) {
        return json.isNull(key) ? null : json.optString(key);
    }
}
