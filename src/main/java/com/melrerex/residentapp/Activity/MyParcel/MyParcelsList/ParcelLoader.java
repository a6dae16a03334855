/*
 * Fetches parcels through a new ParcelService on every call. It turns the caller's ResultCallback
 * and ErrorHandler into the service's callbacks with method references.
 */
package com.melrerex.residentapp.Activity.MyParcel.MyParcelsList;

import android.content.Context;

import com.melrerex.residentapp.Activity.Base.ErrorHandler;
import com.melrerex.residentapp.Activity.Base.ResultCallback;

import app.resident.parcel.ParcelService;
import app.resident.core.data.model.parcel.Parcel;

import java.util.List;

public class ParcelLoader {

	public void fetchParcels(final Context context,
						  final ResultCallback<List<Parcel>> resultCallback,
						  final ErrorHandler errorHandler) {
        final ParcelService service = new ParcelService();
        // The method references bind to the given objects now, so a null callback throws here
        // rather than when the fetch ends.
        service.loadParcels(context, resultCallback::onResult, errorHandler::onError);
    }
}
