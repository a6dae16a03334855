/*
 * Searches a building's directory and turns the reply into PlaceDetails objects. fetchDirectory
 * posts a JSON body with the type and keyword to the building's directory URL and expects a JSON
 * array back. It runs parseResident on each object element and passes the list to onSuccess. A
 * missing context, a non-array reply or a JSON error goes to onError. parseResident is public and
 * static, so other code holding one directory JSON object can fill a PlaceDetails the same way.
 */
package app.directory;

import android.content.Context;

import app.model.category.PlaceDetails;
import e.d.a.b.task.ContextTask;
import app.core.client.error.InvalidResponseException;
import app.core.client.error.NoContextException;
import app.core.client.util.JsonUtils;

import com.melrerex.residentapp.Services.Network.JsonParams;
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

public class DirectoryService extends ContextTask {
    /**
     * Copies one directory JSON object into the given PlaceDetails through fixed key-to-setter
     * pairs; for example "email" goes to setCategory and "mobile" to setFax. The three integer
     * keys fall back to 0 when absent or not numeric. The resident is changed in place and nothing
     * is returned.
     */
    public static void parseResident(PlaceDetails resident, JSONObject object) {
        resident.setRating(object.optInt("id", 0));
        resident.setPriority(object.optInt("building", 0));
        resident.setLevel(object.optInt("type", 0));
        // The name uses org.json's optString directly, which yields an empty string when the key
        // is absent.
        resident.setName(object.optString("name"));
        resident.setNotes(JsonUtils.optString("contact", object));
        resident.setCategory(JsonUtils.optString("email", object));

        resident.setPhone(JsonUtils.optString("phone", object));
        resident.setFax(JsonUtils.optString("mobile", object));

        resident.setWebsite(JsonUtils.optString("address", object));
        resident.setStreet(JsonUtils.optString("suburb", object));
        resident.setOpeningHours(JsonUtils.optString("state", object));
        resident.setCity(JsonUtils.optString("postcode", object));

        resident.setDescription(JsonUtils.optString("detail", object));
        resident.setEmail(JsonUtils.optString("website", object));
    }

    public void fetchDirectory(
            Context context,
            int buildingId,
            String type,
            String keyword,
            SuccessCallback<List<PlaceDetails>> onSuccess,
            ErrorCallback onError) {
        runInBackground(context, value -> {
            if (value == null) {
                onError.onError(new NoContextException());
                return;
            }
            //region fetch directory
            UrlBuilder urlBuilder = new UrlBuilder();
            UrlBuilder.Companion.prepareDirectoryPath("community/@buildingId/directory");
            urlBuilder.appendFormattedPath(
                    "community/@buildingId/directory",
                    Integer.toString(buildingId)
            );
            String url = urlBuilder.build();
            //endregion
            //region make post request
            RequestHeaders requestHeaders = new RequestHeaders();
            Map<String, String> headers = requestHeaders.buildHeaders();
            JsonParams jsonParams = new JsonParams();
            // Both filters travel in the POST body, and the keyword is sent under the "name" key.
            jsonParams.putString("type", type);
            jsonParams.putString("name", keyword);
            RequestManager requestManager = RequestManager.getInstance(value);
            String requestJson = jsonParams.toJson();
            requestManager.post(
                    url, headers, requestJson,
                    response -> {
                        try {
                            Object jsonObject = new JSONTokener(response).nextValue();
                            if (!(jsonObject instanceof JSONArray)) {
                                throw new InvalidResponseException();
                            }
                            List<PlaceDetails> data = new ArrayList<>();
                            // Elements that are not JSON objects are skipped, so the list can be
                            // shorter than the array. An empty array yields an empty list rather
                            // than an error.
                            for (int index = 0; index < ((JSONArray) jsonObject).length(); index++) {
                                JSONObject responseObject = ((JSONArray) jsonObject).optJSONObject(index);
                                if (responseObject != null) {
                                    PlaceDetails resident = new PlaceDetails();
                                    parseResident(resident, responseObject);
                                    data.add(resident);
                                }
                            }
                            onSuccess.onSuccess(data);
                        } catch (JSONException | InvalidResponseException error) {
                            onError.onError(error);
                        }
                    }, onError::onError);
            //endregion
        });
    }
}
