/*
 * Callback interface that takes the exception a screen's request failed with.
 */
package com.melrerex.residentapp.Activity.Base;

/**
 * Receives the error of a screen's request.
 */
public interface ErrorHandler {
    void onError(Exception error);
}
