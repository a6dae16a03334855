/*
 * Writes debug lines to the Android log under one fixed tag. Every method goes to Log.d, so each
 * line has debug priority, and each value is first turned into text.
 */
package com.melrerex.residentapp.Services;

import android.util.Log;

/**
 * The app's debug log: the requests, replies and values the app traces, under one tag.
 */
public class AppLogger {
    private static final String TAG = "ResidentApp";
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no lock.
     */
    private static final AppLogger instance = new AppLogger();

    public static AppLogger getInstance() {
        return instance;
    }

    public void logStrings(String message) {
        Log.d(TAG, message);
    }

    /**
     * The exception is passed to Log.d as its own argument, so the stack trace is logged after the
     * message.
     */
    public void logMessage(String message, Exception error) {
        Log.d(TAG, message, error);
    }

    public void logInts(int value) {
        Log.d(TAG, String.valueOf(value));
    }

    public void logObject(Object value) {
        // A byte array is logged as the text made from its bytes, not as the array's reference.
        // Any other value goes through String.valueOf, so null logs as "null".
        Log.d(TAG, value instanceof byte[] ? new String((byte[]) value) : String.valueOf(value));
    }

    public void logFloats(float value) {
        Log.d(TAG, String.valueOf(value));
    }
}
