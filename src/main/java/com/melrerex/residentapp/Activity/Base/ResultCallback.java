/*
 * Generic callback interface that takes the value a screen's request produced.
 */
package com.melrerex.residentapp.Activity.Base;

/**
 * Receives the result of a screen's request.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
