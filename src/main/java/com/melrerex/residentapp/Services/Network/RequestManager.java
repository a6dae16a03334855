/*
 * Sends GET, POST, PUT, DELETE and multipart POST requests through one Volley RequestQueue held by
 * a lazily created singleton. Each method logs the request, builds a Volley request, sets a
 * timeout and retry policy, and queues it; for get, post, put and delete, getHeaders adds the
 * stored access token under Mba. Responses reach a SuccessListener as raw strings, and errors
 * reach an ErrorListener, with timeouts turned into NetworkUnavailableException. getInstance must
 * run first, since its constructor sets the static context that the requests read.
 */
package com.melrerex.residentapp.Services.Network;

import android.content.Context;

import com.melrerex.residentapp.Services.AppLogger;
import com.melrerex.residentapp.Services.UserSessionPreferences;
import com.melrerex.residentapp.Services.Network.Multipart.MultipartRequest;

import app.domain.core.exception.NetworkUnavailableException;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public class RequestManager {
    /**
     * Created once by getInstance and never reset in this class.
     */
    private static RequestManager instance;
    /**
     * Set in the constructor; getRequestQueue also creates it on demand if it is still null.
     */
    private RequestQueue requestQueue;
    /**
     * Static and set only in the constructor, so the application context of the first getInstance
     * call serves every later request.
     */
    private static Context appContext;

    /**
     * Reached only through getInstance. appContext has to be assigned before getRequestQueue runs,
     * because that method reads it.
     */
    private RequestManager(Context context) {
        appContext = context.getApplicationContext();
        requestQueue = getRequestQueue();
    }

    /**
     * Returns at once; the listeners run later, when Volley delivers the response or error.
     */
    private <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // getApplicationContext() is key, it keeps you from leaking the
            // Activity or BroadcastReceiver if someone passes one in.
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Synchronized so two threads calling at once cannot build two managers; the context matters
     * only on the first call.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }


    /**
     * headers must be non-null and mutable: getHeaders writes the Mba token into the caller's own
     * map, which the caller will see afterwards.
     */
    public void get(final String url, final Map<String, String> headers, final SuccessListener successListener, final ErrorListener errorListener) {
        AppLogger.getInstance().logStrings("****GET METHOD request url : " + url);
        // method 0 is GET
        Request<String> stringRequest = new StringRequest(0,
                url,
                response -> {
                    AppLogger.getInstance().logStrings("****GET METHOD request success response" + url + " : " + response);
                    successListener.onSuccess(response);
                }, error -> {
            AppLogger.getInstance().logMessage("****GET METHOD request error response : ", error);
            // Timeouts reach the listener as NetworkUnavailableException, without the
            // original error; all other errors pass through unchanged.
            if (error instanceof TimeoutError) {
                errorListener.onError(new NetworkUnavailableException());
            } else {
                errorListener.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Runs when Volley prepares the request, so the token sent is the one stored at
                // that moment, not when get was called.
                headers.put("Mba",  UserSessionPreferences.getAccessToken(appContext));
                return headers;
            }
        };
        // 30 s timeout and one retry; Volley grows the timeout by timeout × multiplier on each
        // retry, so the retry waits 60 s and an unresponsive server takes up to about 90 s before
        // the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        this.addToRequestQueue(stringRequest);
    }

    /**
     * getBody sends body as UTF-8 and leaves the content type at Volley's request default; headers
     * must be mutable, as in get.
     */
    public void post(final String url, final Map<String, String> headers, final String body, final SuccessListener successListener, final ErrorListener errorListener) {
        AppLogger.getInstance().logStrings("****POST METHOD request url : " + url);
        AppLogger.getInstance().logStrings("****POST METHOD request body : " + body);
        if (body != null) {
            AppLogger.getInstance().logStrings("****POST METHOD request data : " + body.toString());
        } else {
            AppLogger.getInstance().logStrings("****POST METHOD request data : null");
        }

        // method 1 is POST
        Request<String> stringRequest = new StringRequest(1,
                url,
                response -> {
                    AppLogger.getInstance().logStrings("****POST METHOD request success response : " + response);
                    successListener.onSuccess(response);
                }, error -> {
            // Only the error message is logged here, not the error object as in get.
            AppLogger.getInstance().logStrings("****POST METHOD request error response : " + error.getMessage());
            if (error instanceof TimeoutError) {
                errorListener.onError(new NetworkUnavailableException());
            } else {
                errorListener.onError(error);
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Only logs the status code and the body bytes; parsing is left to the superclass, so the
                // result is unchanged.
                AppLogger.getInstance().logInts(response.statusCode);
                AppLogger.getInstance().logObject(response.data);

                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() {

                headers.put("Mba",  UserSessionPreferences.getAccessToken(appContext));
                return headers;
            }

            @Override
            public byte[] getBody() {
                try {
                    // UTF-8 support is required on every Java platform, so the catch branch is not
                    // expected to run; a null body means Volley sends no body.
                    return body == null ? null : body.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
                    return null;
                }
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        this.addToRequestQueue(stringRequest);
    }

    /**
     * The builder supplies the body. buildString renders it for the log only, without file data,
     * and the headers, builder and appContext go to MultipartRequest as given.
     */
    public void postMultipart(final String url, final Map<String, String> headers, MultipartBuilder multipart, final SuccessListener successListener, final ErrorListener errorListener) {
        AppLogger.getInstance().logStrings("****POST METHOD request url : " + url);
        try {
            // An IOException while rendering the log text is ignored, so it cannot stop the
            // upload.
            AppLogger.getInstance().logStrings("****POST METHOD request body : " + multipart.buildString());
        } catch (IOException ignored) {
        }

        Request<String> stringRequest = new MultipartRequest(
                appContext,
                1,
                url,
                headers,
                multipart,
                successListener::onSuccess, error -> {
            if (error instanceof TimeoutError) {
                errorListener.onError(new NetworkUnavailableException());
            } else {
                errorListener.onError(error);
            }
        });
        // 300 s timeout with one retry at 600 s, so the error listener may run only after about 15
        // minutes.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 1, 1.0f));

        this.addToRequestQueue(stringRequest);
    }

    /**
     * Same flow as post but with PUT; the body is logged once, and the response is parsed by
     * StringRequest without extra logging.
     */
    public void put(final String url, final Map<String, String> headers, final String body, final SuccessListener successListener, final ErrorListener errorListener) {

        AppLogger.getInstance().logStrings("****PUT METHOD request url : " + url);
        AppLogger.getInstance().logStrings("****PUT METHOD request body : " + body);

        // method 2 is PUT
        Request<String> stringRequest = new StringRequest(2,
                url,
                response -> {
                    AppLogger.getInstance().logStrings("****PUT METHOD request success response" + url + " : " + response);
                    successListener.onSuccess(response);
                }, error -> {
            AppLogger.getInstance().logMessage("****PUT METHOD request error response : ", error);
            if (error instanceof TimeoutError) {
                errorListener.onError(new NetworkUnavailableException());
            } else {
                errorListener.onError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {

                headers.put("Mba",  UserSessionPreferences.getAccessToken(appContext));
                return headers;
            }

            @Override
            public byte[] getBody() {
                try {
                    return body == null ? null : body.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
                    return null;
                }
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        this.addToRequestQueue(stringRequest);
    }

    /**
     * A DELETE that still carries a body: getBody sends it as UTF-8 when it is not null.
     */
    public void delete(final String url, final Map<String, String> headers, final String body, final SuccessListener successListener, final ErrorListener errorListener) {

        AppLogger.getInstance().logStrings("****DELETE METHOD request url : " + url);
        AppLogger.getInstance().logStrings("****DELETE METHOD request body : " + body);
        if (body != null) {
            AppLogger.getInstance().logStrings("****DELETE METHOD request data : " + body.toString());
        } else {
            AppLogger.getInstance().logStrings("****DELETE METHOD request data : null");
        }

        // method 3 is DELETE
        Request<String> stringRequest = new StringRequest(3,
                url,
                response -> {
                    AppLogger.getInstance().logStrings("****DELETE METHOD request success response : " + response);
                    successListener.onSuccess(response);
                }, error -> {
            AppLogger.getInstance().logStrings("****DELETE METHOD request error response : " + error.getMessage());
            if (error instanceof TimeoutError) {
                errorListener.onError(new NetworkUnavailableException());
            } else {
                errorListener.onError(error);
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                AppLogger.getInstance().logInts(response.statusCode);
                AppLogger.getInstance().logObject(response.data);

                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() {

                headers.put("Mba",  UserSessionPreferences.getAccessToken(appContext));
                return headers;
            }

            @Override
            public byte[] getBody() {
                try {
                    return body == null ? null : body.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
                    return null;
                }
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        this.addToRequestQueue(stringRequest);
    }

    /**
     * Receives the response body as the string decoded by StringRequest.
     */
    public interface SuccessListener {
        void onSuccess(String response);
    }

    /**
     * Adds no methods; any StringResponseCallback can be passed wherever a SuccessListener is
     * expected.
     */
    public interface StringResponseCallback extends SuccessListener {
    }

    /**
     * Receives either the Volley error or, for timeouts, a NetworkUnavailableException.
     */
    public interface ErrorListener {
        void onError(Exception error);
    }

}
