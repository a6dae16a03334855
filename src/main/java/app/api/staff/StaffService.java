/*
 * Turns the server's staff listing into Details objects. fetchStaff runs inside runInBackground
 * and requests the list for one id with the shared request headers. It parses the reply as a JSON
 * array and gives each object to populateStaff, which copies known keys onto a new Details. The
 * caller hears back only through the two callbacks: success with the whole list, or error with a
 * parse, response, network or missing-context failure.
 */
package app.api.staff;

import android.content.Context;

import app.details.Details;
import com.melrerex.residentapp.Services.Network.RequestHeaders;
import com.melrerex.residentapp.Services.Network.RequestManager;
import com.melrerex.residentapp.Services.Network.UrlBuilder;

import e.d.a.b.task.ContextTask;
import app.core.client.error.InvalidResponseException;
import app.core.client.error.NoContextException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class StaffService extends ContextTask {

    /**
     * Copies JSON keys onto setters whose names differ from the keys; for example "id" goes to
     * setLevel and "building" to setCode. A missing numeric key becomes 0 and a missing text key
     * becomes the empty string, so a sparse object still calls every setter except setPhotoUrl.
     */
    public static void populateStaff(Details details, JSONObject object) {
        details.setLevel(object.optInt("id", 0));
        details.setCode(object.optInt("building", 0));
        details.setNote(object.optString("fname"));
        details.setTag(object.optString("lname"));
        details.setEmail(object.optString("email"));
        details.setPhone(object.optString("phone"));
        details.setMobile(object.optString("mobile"));
        JSONObject photoObject = object.optJSONObject("photo");
        // The photo is optional. Without it the photoUrl field keeps whatever value it had.
        if (photoObject != null) {
            details.setPhotoUrl(photoObject.optString("url"));
        }
        details.setRating(object.optInt("type", 0));
        details.setPosition(object.optString("position"));
        details.setDescription(object.optString("website"));
        details.setTier(object.optInt("status", 0));
        details.setName(object.optString("name"));
        details.setRemark(object.optString("typeText"));
    }

    public void fetchStaff(Context context, int id, SuccessCallback<List<Details>> success, ErrorCallback error) {
        runInBackground(context, readyContext-> {
            if (readyContext != null) {
                UrlBuilder urlBuilder = new UrlBuilder();
                UrlBuilder.shared.setPath("community/@buildingId/staff");
                urlBuilder.appendFormattedPath("community/@buildingId/staff", Integer.toString(id));
                String url = urlBuilder.build();
                Map<String, String> headers = new RequestHeaders().getHeaders();
                RequestManager rm = RequestManager.getInstance(readyContext);
                rm.get(url, headers, response-> {
                    try {
                        Object value = new JSONTokener(response).nextValue();
                        if (value instanceof JSONArray) {
                            List<Details> staffList = new ArrayList<>();
                            // An empty array reaches success with an empty list. An element that
                            // is not an object is skipped: for [{...}, 5, {...}] the list gets two
                            // entries.
                            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                                JSONObject item = ((JSONArray) value).optJSONObject(i);
                                if (item != null) {
                                    Details details = new Details();
                                    populateStaff(details, item);
                                    staffList.add(details);
                                }
                            }
                            success.onSuccess(staffList);
                        } else {
                            // A top-level object or plain value is rejected here. Like a
                            // JSONException from malformed text, it ends in the error callback
                            // instead of success.
                            throw new InvalidResponseException();
                        }
                    } catch (JSONException | InvalidResponseException e) {
                        error.onError(e);
                    }
                }, error::onError);

            } else {
                // runInBackground supplied no context, so no request is made.
                error.onError(new NoContextException());
            }
        });
    }

}
