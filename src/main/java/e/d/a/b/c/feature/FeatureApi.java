/*
 * Fetches which app features are enabled for one building and returns them as a fixed-order list
 * of eight booleans. getFeatures hands its work to runInBackground from ContextTask, and the
 * callback checks the Context it receives, builds the request URL and issues a GET through the
 * RequestManager instance for that Context. A JSON object reply becomes the list. Parse errors,
 * non-object replies, request failures and a null Context all go to the error callback.
 */
package e.d.a.b.c.feature;

import android.content.Context;

import androidx.annotation.Nullable;

import com.melrerex.residentapp.Services.Network.RequestHeaders;
import com.melrerex.residentapp.Services.Network.RequestManager;
import com.melrerex.residentapp.Services.Network.UrlBuilder;

import e.d.a.b.task.ContextTask;
import app.core.client.error.InvalidResponseException;
import app.core.client.error.NoContextException;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FeatureApi extends ContextTask {
    public FeatureApi() {

    }

    public void getFeatures(@Nullable Context context, int buildingId, @Nullable final SuccessCallback<ArrayList<Boolean>> callback, @Nullable final ErrorCallback error) {
        runInBackground(context, new ContextCallback() {
            @Override
            public void run(@Nullable Context context) {
                try {
                    if (context != null) {
                        UrlBuilder builder = new UrlBuilder();
                        UrlBuilder.Companion.checkTemplatePath("auth/feature/@buildingID");
                        builder.formatted("auth/feature/@buildingID", Integer.toString(buildingId));
                        // The template path is filled with the building id before building, and
                        // "?app=true" is appended after it as a literal query string.
                        String url = builder.build() + "?app=true";
                        Map header = new RequestHeaders().build();
                        RequestManager.getInstance(context).get(url, header, new RequestManager.StringResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                try {
                                    // nextValue throws JSONException on malformed text, while a
                                    // valid array or bare value fails the instanceof check below;
                                    // both reach the catch block.
                                    Object jsonData = new JSONTokener(response).nextValue();
                                    if (!(jsonData instanceof JSONObject)) {
                                        throw new InvalidResponseException();
                                    }
                                    // Positions are the contract with callers: 0 maintenance, 1
                                    // booking, 2 library, 3 key, 4 parcel, 5 notice, 6 also read
                                    // from "notice" (so it always equals 5), 7 staff. optBoolean
                                    // yields false for a missing key, so an empty object {} gives
                                    // eight false entries.
                                    ArrayList<Boolean> features = new ArrayList<>();
                                    boolean issuesvalue = ((JSONObject) jsonData).optBoolean("maintenance");
                                    boolean bookingvalue = ((JSONObject) jsonData).optBoolean("booking");
                                    boolean libraryvalue = ((JSONObject) jsonData).optBoolean("library");
                                    boolean keyvalue = ((JSONObject) jsonData).optBoolean("key");
                                    boolean parcelvalue = ((JSONObject) jsonData).optBoolean("parcel");
                                    boolean noticevalue = ((JSONObject) jsonData).optBoolean("notice");
                                    boolean eventvalue = ((JSONObject) jsonData).optBoolean("notice");
                                    boolean directoryvalue = ((JSONObject) jsonData).optBoolean("staff");
                                    features.add( issuesvalue);
                                    features.add( bookingvalue);
                                    features.add( libraryvalue);
                                    features.add( keyvalue);
                                    features.add( parcelvalue);
                                    features.add( noticevalue);
                                    features.add( eventvalue);
                                    features.add( directoryvalue);
                                    callback.onSuccess(features);
                                } catch (JSONException | InvalidResponseException e) {
                                    error.onError(e);
                                }
                            }
                        }, error::onError);
                    } else {
                        // Thrown only so the catch below can report a fresh NoContextException to
                        // the error callback.
                        throw new NoContextException();
                    }
                } catch (NoContextException e) {
                    error.onError(new NoContextException());
                }
            }
        });
    }

}
