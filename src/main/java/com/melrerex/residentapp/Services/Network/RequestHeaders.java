/*
 * Builds fresh header maps for the two kinds of request. build serves the JSON calls, and
 * buildMultipart serves the form uploads. The other methods are aliases that return the same
 * result.
 */
package com.melrerex.residentapp.Services.Network;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers of the app's requests. Each call gives a new map that the caller may change;
 * RequestManager adds the "Mba" token to it when the request is sent.
 */
public class RequestHeaders {

    /**
     * For the JSON requests: the body goes out as UTF-8 JSON, and JSON is wanted back.
     */
    public Map<String, String> build() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("Accept", "application/json");
        return headers;
    }

    /**
     * Calls build, so each call gives a new, independent map; a change made to one map never shows
     * in another.
     */
    public Map<String, String> buildHeaders() {
        return build();
    }

    public Map<String, String> getHeaders() {
        return build();
    }

    /**
     * For the multipart requests: no Content-Type here, as only the request knows its boundary.
     */
    public Map<String, String> buildMultipart() {
        // Carries only Accept. A Content-Type placed here would in any case be removed by
        // MultipartRequest.getHeaders.
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/json");
        return headers;
    }

    /**
     * An alias for buildMultipart; it also gives a new map on each call.
     */
    public Map<String, String> buildMultipartHeaders() {
        return buildMultipart();
    }
}
