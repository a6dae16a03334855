/*
 * Fetches the retailer list from one fixed endpoint and turns the JSON reply into a PairList.
 * fetchRetailers runs its work through the ContextTask helper, builds the URL and headers, sends a
 * GET through RequestManager, checks the reply's shape and then calls parseRetailers. A missing
 * context, a request failure, bad JSON and a wrong shape are all passed to the error callback
 * instead of the success one. parseRetailers is static and fills the list it is given, so it works
 * on any JSON object that already holds a "data" array.
 */
package com.melrerex.residentapp.Activity.Retailers;

import android.content.Context;

import app.pair.Pair;
import app.pair.PairList;
import e.d.a.b.task.ContextTask;
import app.core.client.error.InvalidResponseException;

import com.melrerex.residentapp.Services.Network.RequestHeaders;
import com.melrerex.residentapp.Services.Network.RequestManager;
import com.melrerex.residentapp.Services.Network.UrlBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RetailerService extends ContextTask {
    /**
     * Each array entry becomes one Pair with the "image" string as key and the "web_url" string as
     * value; optString yields an empty string for a missing field, so {"image":"a.png"} still
     * gives a Pair with key "a.png" and an empty value.
     */
    public static void parseRetailers(PairList list, JSONObject jsonObject) {
        JSONArray jsonArray = jsonObject.optJSONArray("data");

        List<Pair> retailers = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject retObject = jsonArray.optJSONObject(i);
            Pair retailer = new Pair();
            retailer.setKey(retObject.optString("image"));
            retailer.setValue(retObject.optString("web_url"));
            retailers.add(retailer);
        }
        // The top-level integer "state" (0 when absent) is stored through setSize; it is not
        // derived from the array length.
        final int state = jsonObject.optInt("state");
        list.setItems(retailers);
        list.setSize(state);

    }

    public void fetchRetailers(Context context, SuccessCallback<PairList> successCallback, ErrorCallback errorCallback) {
        runInBackground(context
                , (availableContext) -> {
                    // A null availableContext is reported as a plain Exception, and no request is
                    // sent.
                    if (availableContext != null) {
                        UrlBuilder urlBuilder = new UrlBuilder();
                        // The same path string is registered on the UrlBuilder companion and
                        // appended to this builder before build() produces the URL.
                        UrlBuilder.Companion.registerPath("mobile/general/get-retailer-images");
                        urlBuilder.append("mobile/general/get-retailer-images");
                        String url = urlBuilder.build();


                        RequestHeaders requestHeaders = new RequestHeaders();
                        Map<String, String> headerParams = requestHeaders.getHeaders();
                        // The first lambda receives the response body as a string; the method
                        // reference passes request failures unchanged to errorCallback.
                        RequestManager.getInstance(availableContext).get(url, headerParams,
                                (response) -> {
                                    try {
                                        JSONTokener tokener = new JSONTokener(response);
                                        Object object = tokener.nextValue();
                                        // A top-level array or scalar, or an object without a
                                        // "data" array, is rejected, so parseRetailers only ever
                                        // receives a JSONObject that holds one.
                                        if (!(object instanceof JSONObject) || ((JSONObject) object).optJSONArray("data") == null) {
                                            throw new InvalidResponseException();
                                        }
                                        PairList result = new PairList();
                                        parseRetailers(result, (JSONObject) object);

                                        // Reached only when parsing finished without an exception,
                                        // so the callback always gets a filled PairList.
                                        successCallback.onSuccess(result);
                                    } catch (JSONException | InvalidResponseException e) {
                                        errorCallback.onError(e);
                                    }
                                },
                                errorCallback::onError
                        );
                    } else {
                        errorCallback.onError(new Exception());
                    }
                }
        );
    }

}
