package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Play services' Task, for a task that has already succeeded: its listener runs on
 * the main thread, after the caller has returned, and not once the activity is gone.
 */
public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // This stub skips the listener only for a destroyed activity; Play services drops it
            // at onStop.
            if (!activity.isDestroyed()) {
                listener.onSuccess(result);
            }
        });
        return this;
    }
}
