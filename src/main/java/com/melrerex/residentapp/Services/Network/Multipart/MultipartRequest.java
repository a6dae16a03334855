/*
 * Sends one multipart form request through Volley and gives back the reply body as text. Volley
 * asks the request for its headers, content type and body. The headers are the caller's map plus
 * the session token. The content type and the body both come from the same MultipartBuilder, so
 * the boundary named in the header matches the one in the body. parseNetworkResponse decodes the
 * reply, and deliverResponse passes it to the listener.
 */
package com.melrerex.residentapp.Services.Network.Multipart;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.melrerex.residentapp.Services.Network.MultipartBuilder;
import com.melrerex.residentapp.Services.UserSessionPreferences;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends a MultipartBuilder body and delivers the reply as a string, like Volley's StringRequest.
 */
public class MultipartRequest extends Request<String> {
    private final Context context;
    private final Map<String, String> headers;
    private final MultipartBuilder multipart;
    private final Response.Listener<String> listener;

    public MultipartRequest(Context context, int method, String url, Map<String, String> headers, MultipartBuilder multipart,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.context = context;
        this.headers = headers;
        this.multipart = multipart;
        this.listener = listener;
    }

    /**
     * The caller's headers and the token. A Content-Type given by the caller is left out: only
     * getBodyContentType names the boundary that the receiver needs to split the parts.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Works on a copy, so the caller's map is not changed and can be reused for another
        // request.
        Map<String, String> sent = new HashMap<>(headers);
        // Removes the key whatever its case, so "content-type" and "CONTENT-TYPE" are both
        // dropped.
        sent.keySet().removeIf(name -> name.equalsIgnoreCase("Content-Type"));
        // Put after the copy, so it replaces any "Mba" value the caller gave. When nobody is
        // signed in, the value is the stored default.
        sent.put("Mba", UserSessionPreferences.getAccessToken(context));
        return sent;
    }

    @Override
    public String getBodyContentType() {
        // Reads the boundary from the same builder that writes the body. A request made with a
        // different builder's boundary would not split into parts on the receiving side.
        return "multipart/form-data; boundary=" + multipart.getBoundary();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        try {
            // The body is built again on every call. An IOException is rethrown unchecked, because
            // getBody may only declare AuthFailureError.
            return multipart.build();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Decodes the bytes with the charset named in the reply's Content-Type. When none is
        // named, HttpHeaderParser's default charset is used.
        String body = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers)));
        // The cache entry is derived from the reply's headers, so Volley's cache rules for this
        // reply follow what the server sent.
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
