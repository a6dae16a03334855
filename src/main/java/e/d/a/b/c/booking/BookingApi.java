/*
 * Client for the resident booking endpoints. Each request method builds a URL and headers, sends
 * the request from a background thread through runInBackground, parses the JSON reply into model
 * objects with the static parse helpers, and reports through the success or error callback.
 * Replies whose "state" is not 200 become errors that createRequest builds from the server's
 * message. submitBooking stores the resident email, booking id and returned slots in Session, and
 * fetchPaymentUrl reads them back, so a successful booking has to come before asking for its
 * payment key.
 */
package e.d.a.b.c.booking;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.melrerex.residentapp.Services.Network.JsonParams;
import com.melrerex.residentapp.Services.Network.RequestHeaders;
import com.melrerex.residentapp.Services.Network.RequestManager;
import com.melrerex.residentapp.Services.Network.UrlBuilder;

import app.model.Booking;
import app.model.LabelList;
import app.model.Notice;
import app.model.Session;
import app.model.StaffMember;
import app.model.TextPair;
import app.realm.Resident;

import app.resident.core.data.paging.PagedResult;
import e.d.a.b.model.RequestParams;
import e.d.a.b.task.ContextTask;
import app.core.client.error.InvalidResponseException;
import app.core.client.error.NoContextException;
import app.core.client.util.DateUtils;
import app.core.client.util.JsonUtils;
import app.core.client.util.ParsingUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds no fields of its own. The only state shared between calls is Session, which submitBooking
 * writes and fetchPaymentUrl reads.
 */
public class BookingApi extends ContextTask {

    /**
     * Missing ints become -1 for id, terms, manual, multislot and status, 0 for building and the
     * unlisted ones, and 1 for cash_payment.
     */
    public static void parseAmenity(StaffMember amenity, JSONObject json) {
        amenity.setId(json.optInt("id", -1));
        amenity.setBuilding(json.optInt("building", 0));
        // optString gives an empty string, never null, for a missing name or fee_currency.
        amenity.setName(json.optString("name"));
        amenity.setTerms(json.optInt("terms", -1));
        amenity.setManual(json.optInt("manual", -1));
        amenity.setMultislot(json.optInt("multislot", -1));
        amenity.setStatus(json.optInt("status", -1));
        amenity.setStatusBooking(json.optInt("status_booking"));
        amenity.setFeeEnable(json.optInt("fee_enable"));
        amenity.setFee(json.optInt("fee"));
        amenity.setFeeCurrency(json.optString("fee_currency"));
        amenity.setCfmMail(json.optInt("cfm_mail"));
        amenity.setCfmMailManager(json.optInt("cfm_mail_manager"));
        amenity.setCashPayment(json.optInt("cash_payment", 1));
    }

    /**
     * Renders the list as bracketed, comma-separated text with no spaces or quotes, using each
     * element's string form: [A, B, C] gives [A,B,C], and an empty list gives [].
     */
    private static String joinList(ArrayList arrayList) {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < arrayList.size(); i++) {
            // The comma follows every element but the last, so there is no trailing separator; a
            // one-element list takes only the else branch.
            if (i != arrayList.size() - 1) {
                builder.append(arrayList.get(i) + ",");
            } else {
                builder.append(arrayList.get(i));
            }
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Maps one row of the booking search reply onto a Notice, so the Notice fields hold booking
     * values: title gets the booking id as text, author the time, and location the status text.
     */
    public static void parseCalendar(Notice notice, JSONObject json) {
        notice.setTitle(json.optString("id"));
        notice.setCategory(json.optString("calendarName"));
        notice.setIgnoredNumber(json.optInt("calendar", -1));
        // The date must be in yyyy-MM-dd form; what a missing or malformed value yields is up to
        // DateUtils.parseDate.
        notice.setDate(DateUtils.parseDate(json.optString("date"), "yyyy-MM-dd"));
        notice.setAuthor(json.optString("time"));
        notice.setLocation(json.optString("statusText"));
        notice.setToken(json.optString("token"));
    }

    /**
     * Reads an amenity's payment settings from its attributes object.
     */
    public static void parsePayment(StaffMember.Photo attributes, JSONObject json) {
        attributes.setTerms(ParsingUtils.parse(JsonUtils.optValue("terms", json)));
        // fix stays null when the key is absent, so callers can tell an unset value from 0; a
        // present but non-numeric value becomes 0 through optInt.
        attributes.setFix(json.has("fix") ? json.optInt("fix") : null);
        attributes.setPaypal(json.optString("paypal"));
        attributes.setStripe(json.optString("stripe"));
    }

    /**
     * Sends a DELETE to the booking's path with the token as a query parameter and an empty JSON
     * body, then reports success with null.
     */
    public void cancelBooking(Context context, String token, String bookingId, SuccessCallback<Void> onSuccess, ErrorCallback onError) {
        runInBackground(context, (Context context1) -> {
            if (context1 != null) {
                UrlBuilder builder = new UrlBuilder(2);
                UrlBuilder.Companion.registerPath("resident/booking/@bookingId");
                builder.appendFormattedPath("resident/booking/@bookingId", bookingId);
                String url = builder.build();
                Map headers = new RequestHeaders().getHeaders();
                String params = new JsonParams().toJson();
                // token is appended as-is, so characters such as & or spaces change the query.
                url = url + "?token=" + token;
                RequestManager requestManager = RequestManager.getInstance(context1);

                // The response body is not parsed, so onSuccess fires for anything RequestManager
                // delivers to its response listener; only its error listener leads to onError.
                requestManager.delete(url, headers, params, response -> {
                    onSuccess.onSuccess(null);
                }, error -> onError.onError(error));
            } else {
                // When the weak Context has already been collected, no request is made and the
                // error is reported on the background thread. The other methods handle this the
                // same way.
                onError.onError(new NoContextException());
            }


        });
    }

    /**
     * Posts the paging and filter values from RequestParams and returns one page of parsed
     * bookings together with the count the server reports.
     */
    public void postBookingSearch(Context context, RequestParams params, SuccessCallback<PagedResult<Notice>> onSuccess, ErrorCallback onError) {
        runInBackground(context, (Context context1) -> {
            if (context1 != null) {
                UrlBuilder builder = new UrlBuilder();
                UrlBuilder.Companion.registerPath("resident/booking");
                builder.appendFormattedPath("resident/booking");
                String url = builder.build();
                Map headers = new RequestHeaders().getHeaders();
                String paramsJsonStr = params.toJson();
                Log.e("check_url_getbooking", url);
                RequestManager requestManager = RequestManager.getInstance(context1);
                requestManager.post(url, headers, paramsJsonStr, response -> {
                    try {
                        Object jsonStr = new JSONTokener(response).nextValue();
                        // Unlike the other calls, this one does not check "state": any JSON object
                        // reply is parsed.
                        if (jsonStr instanceof JSONObject) {
                            // The count comes from "items" (0 if missing) and is passed on apart
                            // from the parsed rows, so it need not equal bookings.size().
                            int itemCount = ((JSONObject) jsonStr).optInt("items", 0);
                            List<Notice> bookings = new ArrayList<Notice>();
                            JSONArray items = ((JSONObject) jsonStr).optJSONArray("data");
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject item = items.optJSONObject(i);
                                Notice b = new Notice();
                                parseCalendar(b, item);
                                bookings.add(b);
                            }
                            onSuccess.onSuccess(new PagedResult<>(itemCount, bookings));
                        } else {
                            // A reply that is a JSON array or a plain value is treated as
                            // malformed.
                            throw new InvalidResponseException();
                        }
                    } catch (JSONException | InvalidResponseException | NullPointerException e) {
                        onError.onError(e);
                    }
                }, error -> onError.onError(error));
            } else {
                onError.onError(new NoContextException());
            }

        });
    }

    /**
     * Requests a payment key for the booking last stored by submitBooking. buildingId and
     * paymentType fill the path and timeCount goes in the query, while the other query values come
     * from Session, so calling this first sends whatever Session held before.
     */
    public void fetchPaymentUrl(Context context, String buildingId, String paymentType, String timeCount, SuccessCallback<String> onSuccess, ErrorCallback onError) {
        runInBackground(context, (Context context1) -> {
            if (context1 != null) {
                UrlBuilder builder = new UrlBuilder(2);
                UrlBuilder.Companion.registerPath("community/@buildingId/booking/payment/@typePayment");
                builder.appendFormattedPath("community/@buildingId/booking/payment/@typePayment", buildingId, paymentType);
                String url = builder.build();
                // Values go in URL-encoded. With stored slots ["09:00","10:00"] the s parameter
                // carries [09:00,10:00]; c carries the booking id, email the resident's email, url
                // the portal address.
                url += "?c=" + Uri.encode(Session.instance.getUserId())
                        + "&s=" + Uri.encode(joinList(Session.instance.getRecentSearches()))
                        + "&email=" + Uri.encode(Session.instance.getToken())
                        + "&url=" + Uri.encode(Session.instance.getLocale())
                        + "&intent=true" + "&timeSlots=" + Uri.encode(timeCount);
                Log.e("url", url);
                String url_decode = url;
                Log.e("check_url", url_decode);
                Map headers = new RequestHeaders().getHeaders();
                RequestManager requestManager = RequestManager.getInstance(context1);

                // Call the GET request method
                requestManager.get(url_decode, headers, response -> {
                    try {
                        Object jsonStr = new JSONTokener(response).nextValue();
                        if (jsonStr instanceof JSONObject) {
                            // A state of 200 yields the "key" string, empty if absent. Any other
                            // state, including a missing one read as 0, becomes an error built
                            // from "message".
                            if (((JSONObject) jsonStr).optInt("state") == 200) {
                                onSuccess.onSuccess(((JSONObject) jsonStr).optString("key"));
                            } else {
                                // getString throws when "message" is missing, and that
                                // JSONException is caught below and goes to onError in place of
                                // the server error. The same holds in the other methods.
                                onError.onError(createRequest(((JSONObject) jsonStr).optInt("state"), ((JSONObject) jsonStr).getString("message")));
                            }
                        } else {
                            throw new InvalidResponseException();
                        }
                    } catch (JSONException | InvalidResponseException e) {
                        onError.onError(e);
                    }
                }, error -> onError.onError(error));
            } else {
                onError.onError(new NoContextException());
            }


        });
    }

    /**
     * Loads the bookable amenities of a building for one apartment, each with its optional payment
     * attributes and its attachment list.
     */
    public void fetchAmenities(Context context, int buildingId, String apartment, SuccessCallback<List<StaffMember>> onSuccess, ErrorCallback onError) {
        runInBackground(context, (Context context1) -> {
            if (context1 != null) {
                UrlBuilder builder = new UrlBuilder();
                UrlBuilder.Companion.registerPath("community/@buildingId/booking/calendar");
                builder.appendFormattedPath("community/@buildingId/booking/calendar", Integer.toString(buildingId));
                // apartment is added through addQueryParameter, unlike the token in cancelBooking,
                // which is concatenated as-is.
                builder.addQueryParameter("apartment", apartment);
                String url = builder.build();
                Map headers = new RequestHeaders().getHeaders();

                RequestManager requestManager = RequestManager.getInstance(context1);
                requestManager.get(url, headers, response -> {
                    try {
                        Object jsonStr = new JSONTokener(response).nextValue();
                        if (jsonStr instanceof JSONObject) {
                            if (((JSONObject) jsonStr).optInt("state") == 200) {
                                JSONArray jsonArray = ((JSONObject) jsonStr).optJSONArray("data");
                                List<StaffMember> amenities = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject item = jsonArray.optJSONObject(i);
                                    StaffMember amenity = new StaffMember();
                                    parseAmenity(amenity, item);
                                    // attributes is optional; when it is absent or not an object,
                                    // the amenity gets neither a stripe value nor an attributes
                                    // object.
                                    if (item.has("attributes")) {
                                        JSONObject att = item.optJSONObject("attributes");
                                        if (att != null) {
                                            // The amenity's stripe value is also kept in its
                                            // attributes by parsePayment.
                                            amenity.setStripe(att.optString("stripe"));
                                            StaffMember.Photo attributes = new StaffMember.Photo();
                                            parsePayment(attributes, att);
                                            amenity.setAttributes(attributes);
                                        }
                                    }
                                    ArrayList<TextPair> entry = new ArrayList<>();
                                    // attachments is required: getJSONArray throws for a missing
                                    // key, and the JSONException drops the whole list and goes to
                                    // onError. getJSONObject below likewise throws for an entry
                                    // that is not an object.
                                    JSONArray attachments = item.getJSONArray("attachments");
                                    for (int j = 0; j < attachments.length(); j++) {
                                        JSONObject jsonObject = attachments.getJSONObject(j);
                                        // Each attachment becomes a TextPair whose first is its
                                        // name and whose second is its url; the id, type, file
                                        // name and size go to the setIgnored fields.
                                        TextPair ps = new TextPair();
                                        ps.setFirst(jsonObject.optString("name"));
                                        ps.setIgnoredText(jsonObject.optString("file_name"));
                                        ps.setIgnoredNumber(jsonObject.optInt("id"));
                                        ps.setIgnoredIndex(jsonObject.optInt("type"));
                                        ps.setIgnoredValue(jsonObject.optString("size"));
                                        ps.setSecond(jsonObject.optString("url"));
                                        entry.add(ps);
                                    }
                                    // Every amenity that gets here has entries set, to an empty
                                    // list when it has no attachments.
                                    amenity.setEntries(entry);
                                    amenities.add(amenity);
                                }
                                // The list is delivered only after every row has parsed; one bad
                                // row fails the whole call.
                                onSuccess.onSuccess(amenities);
                            } else {
                                onError.onError(createRequest(((JSONObject) jsonStr).optInt("state"), ((JSONObject) jsonStr).getString("message")));
                            }
                        } else {
                            throw new InvalidResponseException();
                        }
                    } catch (JSONException | InvalidResponseException e) {
                        onError.onError(e);
                    }
                }, error -> onError.onError(error));
            } else {
                onError.onError(new NoContextException());
            }


        });
    }

    /**
     * Fetches one amenity's availability for a month and year, passed as strings in the m and y
     * query parameters. The result maps each key of the reply's data object to true or false.
     */
    public void fetchAvailability(Context context, int buildingId, int amenityId, String month, String year, SuccessCallback<Map<String, Boolean>> onSuccess, ErrorCallback onError) {
        runInBackground(context, (Context context1) -> {
            if (context1 != null) {
                UrlBuilder builder = new UrlBuilder();
                UrlBuilder.Companion.registerPath("community/@buildingId/booking/calendar/@calendarId");
                // amenityId fills the @calendarId slot of the path.
                builder.appendFormattedPath("community/@buildingId/booking/calendar/@calendarId", Integer.toString(buildingId), Integer.toString(amenityId));
                builder.addQueryParameter("m", month);
                builder.addQueryParameter("y", year);
                String url = builder.build();
                Map headers = new RequestHeaders().getHeaders();
                RequestManager requestManager = RequestManager.getInstance(context1);

                requestManager.get(url, headers, response -> {
                    try {
                        Object jsonStr = new JSONTokener(response).nextValue();
                        // Here a reply with no "state" key counts as invalid rather than as a
                        // non-200 state.
                        if (jsonStr instanceof JSONObject && ((JSONObject) jsonStr).has("state")) {
                            if (((JSONObject) jsonStr).optInt("state") == 200) {
                                JSONObject jsonObject = ((JSONObject) jsonStr).optJSONObject("data");
                                Iterator<String> iterator = jsonObject.keys();
                                // HashMap keeps no order, so callers cannot rely on the order of
                                // keys in the reply.
                                Map<String, Boolean> stringBooleanMap = new HashMap<>();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    // A value that optBoolean cannot read as a boolean becomes
                                    // false, so no key maps to null.
                                    stringBooleanMap.put(key, jsonObject.optBoolean(key, false));
                                }
                                onSuccess.onSuccess(stringBooleanMap);
                            } else {
                                onError.onError(createRequest(((JSONObject) jsonStr).optInt("state"), ((JSONObject) jsonStr).getString("message")));
                            }
                        } else {
                            throw new InvalidResponseException();
                        }
                    } catch (JSONException | InvalidResponseException e) {
                        onError.onError(e);
                    }
                }, error -> onError.onError(error));
            } else {
                onError.onError(new NoContextException());
            }


        });
    }

    /**
     * Lists the time slots of an amenity on one day; currentDateString goes into the path as
     * given, with no formatting here.
     */
    public void fetchTimeSlots(Context context, int buildingId, int amenityId, String currentDateString, SuccessCallback<List<String>> onSuccess, ErrorCallback onError) {
        runInBackground(context, (Context context1) -> {
            if (context1 != null) {
                UrlBuilder builder = new UrlBuilder();
                UrlBuilder.Companion.registerPath("community/@buildingId/booking/calendar/@calendarId/@dateString");
                builder.appendFormattedPath("community/@buildingId/booking/calendar/@calendarId/@dateString", Integer.toString(buildingId), Integer.toString(amenityId), currentDateString);
                String url = builder.build();
                Map headers = new RequestHeaders().getHeaders();
                RequestManager requestManager = RequestManager.getInstance(context1);
                requestManager.get(url, headers, response -> {
                    try {
                        Object jsonStr = new JSONTokener(response).nextValue();
                        if (jsonStr instanceof JSONObject) {
                            if (((JSONObject) jsonStr).optInt("state") == 200) {
                                List<String> slots = new ArrayList<>();
                                // A 200 response without a "data" array yields an empty list
                                // rather than an error.
                                if (((JSONObject) jsonStr).optJSONArray("data") != null) {
                                    JSONArray array = ((JSONObject) jsonStr).optJSONArray("data");
                                    for (int i = 0; i < array.length(); i++) {
                                        // Non-string entries are added in their text form.
                                        String item = array.optString(i);
                                        slots.add(item);
                                    }
                                }
                                onSuccess.onSuccess(slots);
                            } else {
                                onError.onError(createRequest(((JSONObject) jsonStr).optInt("state"), ((JSONObject) jsonStr).getString("message")));
                            }
                        } else {
                            throw new InvalidResponseException();
                        }
                    } catch (JSONException | InvalidResponseException e) {
                        onError.onError(e);
                    }
                }, error -> onError.onError(error));
            } else {
                onError.onError(new NoContextException());
            }


        });
    }

    /**
     * Books the chosen times. The path carries the building, the amenity id and the date formatted
     * yyyy-MM-dd, and the body carries the resident's contact details together with the booking's
     * name, dates, times and comment.
     */
    public void submitBooking(Context context, int buildingId, Resident resident, Date date, Booking booking, SuccessCallback<LabelList> onSuccess, ErrorCallback onError) {
        runInBackground(context, (Context context1) -> {
            if (context1 != null) {
                UrlBuilder builder = new UrlBuilder();
                UrlBuilder.Companion.registerPath("community/@buildingId/booking/calendar/@calendarId/@currentDateString");
                // The path date comes from the date argument, while the body's date and dateText
                // come from the booking itself.
                builder.appendFormattedPath("community/@buildingId/booking/calendar/@calendarId/@currentDateString", Integer.toString(buildingId), Integer.toString(booking.getId()), DateUtils.formatDate(date, "yyyy-MM-dd"));
                String url = builder.build();
                Map headers = new RequestHeaders().getHeaders();
                JsonParams params = new JsonParams();
                params.putString("apartment", resident.getApartmentLabel());
                params.putString("email", resident.getEmailText());
                params.putString("first_name", resident.getFirstNameText());
                params.putString("last_name", resident.getLastNameText());
                params.putString("mobile", resident.getMobileText());
                params.putString("phone", resident.getPhoneText());
                // calendar in the body repeats the id used for @calendarId in the path.
                params.putInt("calendar", booking.getId());
                params.putString("calendarName", booking.getName());
                params.putString("date", booking.formatIsoDate());
                params.putString("dateText", booking.formatDateTime());
                params.putString("timeText", booking.joinAttendees());
                params.putString("comment", booking.getReference());
                // time is sent as a JSON list from getAttendees, while timeText carries
                // joinAttendees() as one string.
                params.putList("time", booking.getAttendees());
                String params_json = params.toJson();
                RequestManager requestManager = RequestManager.getInstance(context1);
                requestManager.post(url, headers, params_json, response -> {
                    try {
                        Object jsonStr = new JSONTokener(response).nextValue();
                        if (jsonStr instanceof JSONObject) {
                            if (((JSONObject) jsonStr).optInt("state") == 200) {
                                LabelList labels = new LabelList();
                                // Session is updated before onSuccess, so a fetchPaymentUrl
                                // started from the callback finds the resident email, booking id
                                // and returned slots; the locale entry is set to a fixed portal
                                // address.
                                Session.instance.setToken(resident.getEmailText());
                                Session.instance.setUserId(String.valueOf(booking.getId()));
                                JSONArray resource = ((JSONObject) jsonStr).optJSONArray("slots");
                                ArrayList<String> listRe = new ArrayList<>();
                                for (int i = 0; i < resource.length(); i++) {
                                    String item = resource.getString(i);
                                    listRe.add(item);
                                }
                                Session.instance.setRecentSearches(listRe);
                                Session.instance.setLocale("https://portal.example/resident");
                                // The LabelList passed on is always new and empty; what callers
                                // gain from this call is the Session update.
                                onSuccess.onSuccess(labels);
                            } else {
                                onError.onError(createRequest(((JSONObject) jsonStr).optInt("state"), ((JSONObject) jsonStr).getString("message")));
                            }
                        } else {
                            throw new InvalidResponseException();
                        }
                    } catch (JSONException | InvalidResponseException e) {
                        onError.onError(e);
                    }
                }, error -> onError.onError(error));
            } else {
                onError.onError(new NoContextException());
            }

        });
    }
}
