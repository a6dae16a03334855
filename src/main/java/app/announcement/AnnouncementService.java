/*
 * Fetches a community's announcements and hands back at most one new Notice. fetchAnnouncement
 * builds the community URL and sends a GET through the shared RequestManager. It parses the reply
 * as a JSON array and reads only its first element. The result goes to onSuccess, while a null
 * context, a parse error or a request failure goes to onError.
 */
package app.announcement;

import android.content.Context;

import app.model.notice.Notice;
import e.d.a.b.task.ContextTask;
import app.core.client.error.InvalidResponseException;
import app.core.client.error.NoContextException;

import com.melrerex.residentapp.Services.Network.RequestHeaders;
import com.melrerex.residentapp.Services.Network.RequestManager;
import com.melrerex.residentapp.Services.Network.UrlBuilder;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AnnouncementService extends ContextTask {
    public void fetchAnnouncement(
            Context context,
            int community,
            Integer lastNotice,
            SuccessCallback<Notice> onSuccess,
            ErrorCallback onError) {
        runInBackground(context, value -> {
            // When no context is supplied, no request is made and the caller learns of it only
            // through onError.
            if (value == null) {
                onError.onError(new NoContextException());
                return;
            }
            //region fetch notices
            UrlBuilder urlBuilder = new UrlBuilder();
            UrlBuilder.Companion.preparePath("community/@buildingId/announcement");
            urlBuilder.appendFormattedPath(
                    "community/@buildingId/announcement",
                    Integer.toString(community));
            String url = urlBuilder.build();
            //endregion
            //region make get request
            RequestHeaders requestHeaders = new RequestHeaders();
            Map<String, String> headers = requestHeaders.buildHeaders();
            RequestManager requestManager = RequestManager.getInstance(value);
            requestManager.get(
                    url, headers,
                    response -> {
                        try {
                            Object jsonObject = new JSONTokener(response).nextValue();
                            if (!(jsonObject instanceof JSONArray)) {
                                throw new InvalidResponseException();
                            }
                            Notice notice = null;
                            // Only index 0 is read, and an empty array leaves notice null.
                            if (((JSONArray) jsonObject).length() > 0) {
                                JSONObject object = ((JSONArray) jsonObject).getJSONObject(0);
                                int id = object.optInt("id", 0);
                                // lastNotice is unboxed here, so ids compare by value, and null
                                // means nothing has been seen yet. Example: lastNotice 7 with a
                                // first id of 7 builds no Notice, while lastNotice 7 with id 8
                                // builds Notice 8. A missing id reads as 0.
                                if (lastNotice == null || lastNotice != id) {
                                    notice = new Notice(id);
                                    Notice.fill(notice, object);
                                }
                            }
                            // onSuccess receives null both for an empty array and for an unchanged
                            // first notice, so callers must treat null as nothing new.
                            onSuccess.onSuccess(notice);
                        } catch (JSONException | InvalidResponseException error) {
                            onError.onError(error);
                        }
                    }, onError::onError);
            //endregion
        });
    }
}
