/*
 * Wraps each booking call of the amenity flow in a new BookingApi. Each call's ResultCallback and
 * ErrorHandler are passed on as method references. Every method returns at once, and the result or
 * error reaches the caller only through those callbacks. Steps 5 and 6 use it to submit a booking
 * and to fetch payment keys. Because callback::onResult is a bound method reference, a null
 * callback or errorHandler throws NullPointerException here, before any request is made.
 */
package com.melrerex.residentapp.Activity.Amenity.NewAmenity;

import android.content.Context;

import com.melrerex.residentapp.Activity.Base.ErrorHandler;
import com.melrerex.residentapp.Activity.Base.ResultCallback;

import e.d.a.b.c.booking.BookingApi;
import app.model.Booking;
import app.model.LabelList;
import app.model.StaffMember;
import app.realm.Resident;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class NewAmenityRepository {

    /**
     * Sends the token and booking id unchanged; on success the callback receives a Void result.
     */
    public void cancelAmenity(Context context,
                              String token,
                              String bookingId,
                              ResultCallback<Void> callback,
                              ErrorHandler errorHandler) {
        BookingApi bookingController = new BookingApi();
        bookingController.cancelBooking(context, token, bookingId, callback::onResult, errorHandler::onError);
    }
    /**
     * Step 6 calls this with "paypal" or "stripe" as the type, and with the branch id and time
     * count as strings. The returned key string is either appended to a checkout URL or handed to
     * StripeActivity.
     */
    public void getPaymentKey(Context context, String branchId, String type, String timeCount, ResultCallback<String> callback, ErrorHandler errorHandler) {
        BookingApi bookingController = new BookingApi();
        bookingController.fetchPaymentUrl(context, branchId, type, timeCount, callback::onResult, errorHandler::onError);
    }

    /**
     * The result is a list of StaffMember, the element type AmenityCategoryAdapter displays.
     */
    public void getCategories(Context context, int branchId, String apartment, ResultCallback<List<StaffMember>> callback, ErrorHandler errorHandler) {
        BookingApi bookingController = new BookingApi();
        bookingController.fetchAmenities(context, branchId, apartment, callback::onResult, errorHandler::onError);
    }

    /**
     * Month and year are sent as strings, and the answer arrives as a map from strings to
     * booleans.
     */
    public void getAvailability(Context context,
                                int branchId,
                                int amenityId,
                                String month,
                                String year,
                                ResultCallback<Map<String, Boolean>> availabilityCallback,
                                ErrorHandler errorHandler) {
        BookingApi bookingController = new BookingApi();
        bookingController.fetchAvailability(context, branchId, amenityId, month, year, availabilityCallback::onResult, errorHandler::onError);
    }

    /**
     * Slots come back as plain strings, the item type TimeSlotAdapter shows.
     */
    public void getTimeSlots(Context context,
                             int branchId,
                             int amenityId,
                             String startDate,
                             ResultCallback<List<String>> callback,
                             ErrorHandler errorHandler) {
        BookingApi bookingController = new BookingApi();
        bookingController.fetchTimeSlots(context, branchId, amenityId, startDate, callback::onResult, errorHandler::onError);
    }

    /**
     * On success the callback gets a LabelList, which step 5 forwards to step 6 when the booking
     * goes on to payment.
     */
    public void submitRequest(Context context,
                              int branchId,
                              Resident resident,
                              Date date,
                              Booking amenityRequest,
                              ResultCallback<LabelList> callback,
                              ErrorHandler errorHandler) {
        BookingApi bookingController = new BookingApi();
        bookingController.submitBooking(context,
                branchId,
                resident,
                date,
                amenityRequest,
                callback::onResult,
                errorHandler::onError);
    }
}
