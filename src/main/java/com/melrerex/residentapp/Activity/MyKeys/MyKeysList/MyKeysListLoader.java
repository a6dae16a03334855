/*
 * Fetches the resident's key records by creating a KeyService for each call and passing the
 * caller's callbacks through as method references. Success yields a List of KeyRecord, and failure
 * reaches the ErrorHandler.
 */
package com.melrerex.residentapp.Activity.MyKeys.MyKeysList;

import android.content.Context;

import com.melrerex.residentapp.Activity.Base.ErrorHandler;
import com.melrerex.residentapp.Activity.Base.ResultCallback;

import app.resident.keys.KeyService;
import app.resident.core.data.model.keys.KeyRecord;

import java.util.List;

public class MyKeysListLoader {

    public void load(Context context, ResultCallback<List<KeyRecord>> resultCallback, final ErrorHandler errorHandler) {
        KeyService keyService = new KeyService();
        keyService.loadKeys(context, resultCallback::onResult, errorHandler::onError);
    }
}
