/*
 * Fetches one page of booking search results for the given request parameters through BookingApi
 * and hands the paged result or the error to the caller's callbacks unchanged.
 */
package com.melrerex.residentapp.Activity.Amenity.AmenityList.fragments;

import android.content.Context;

import com.melrerex.residentapp.Activity.Base.ErrorHandler;
import com.melrerex.residentapp.Activity.Base.ResultCallback;

import app.model.Notice;
import e.d.a.b.c.booking.BookingApi;
import e.d.a.b.model.RequestParams;
import app.resident.core.data.paging.PagedResult;

public class AmenityListLoader {
    public void loadAmenities(Context context, RequestParams params, ResultCallback<PagedResult<Notice>> onResult, ErrorHandler onError) {
        // A new BookingApi is made for each call; nothing is kept between loads.
        BookingApi bookingApi = new BookingApi();

        bookingApi.postBookingSearch(context, params, result -> { onResult.onResult(result);  }, error -> { onError.onError(error);  });
    }
}
