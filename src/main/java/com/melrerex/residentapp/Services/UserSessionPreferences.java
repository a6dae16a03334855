/*
 * Keeps the access token in a private SharedPreferences file. Every method opens that file through
 * the given context, so the value is shared across the whole app and is not held in memory here.
 */
package com.melrerex.residentapp.Services;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in session: the access token that every request sends as "Mba".
 */
public class UserSessionPreferences {
    private static final String PREFERENCES = "user_session";
    private static final String ACCESS_TOKEN = "access_token";

    private static SharedPreferences preferences(Context context) {
        // MODE_PRIVATE limits the file to this app's user id.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * "" when nobody is signed in.
     */
    public static String getAccessToken(Context context) {
        return preferences(context).getString(ACCESS_TOKEN, "");
    }

    public static void setAccessToken(Context context, String token) {
        // apply writes to disk in the background. The new value is visible to the next
        // getAccessToken at once.
        preferences(context).edit().putString(ACCESS_TOKEN, token).apply();
    }

    public static void clearPreferences(Context context) {
        // Clears every key in the session file, not just the token.
        preferences(context).edit().clear().apply();
    }
}
