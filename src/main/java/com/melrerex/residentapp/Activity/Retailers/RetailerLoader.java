/*
 * Hands retailer loading to a new RetailerService on each call, adapting the caller's result and
 * error handlers to the service's callback types through method references.
 */
package com.melrerex.residentapp.Activity.Retailers;

import android.content.Context;

import app.pair.PairList;

import com.melrerex.residentapp.Activity.Base.ErrorHandler;
import com.melrerex.residentapp.Activity.Base.ResultCallback;

public class RetailerLoader {

    public void loadRetailers(Context context, ResultCallback<PairList> callback, ErrorHandler errorHandler) {
        RetailerService retailerService = new RetailerService();
        retailerService.fetchRetailers(context, callback::onResult, errorHandler::onError);
    }

}
