/*
 * Posts the username and password as JSON to the login path and sorts the reply into success or
 * error. The work starts in runInBackground, which hands over a usable context or null. The reply
 * must be a JSON object. A "state" of 200 sends "data" to the success callback; any other state, a
 * parse failure or a network error goes to the error callback. Exactly one of the two callbacks is
 * called for each sign-in.
 */
package e.d.a.b.c.auth;

import android.content.Context;

import com.melrerex.residentapp.Services.Network.JsonParams;
import com.melrerex.residentapp.Services.Network.RequestHeaders;
import com.melrerex.residentapp.Services.Network.RequestManager;
import com.melrerex.residentapp.Services.Network.UrlBuilder;

import app.core.client.error.InvalidResponseException;
import app.core.client.error.NoContextException;
import e.d.a.b.task.ContextTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Signs the resident in. On state 200 it yields the reply's "data": the session "token", and the
 * "resident", his "branch" (the building) and his "membership".
 */
public class AuthApi extends ContextTask {

    public void signIn(Context context, String username, String password, SuccessCallback<JSONObject> callback, ErrorCallback error) {
        runInBackground(context, ready -> {
            // With no usable context, no request is made and the error callback gets a
            // NoContextException.
            if (ready == null) {
                error.onError(new NoContextException());
                return;
            }
            String url = new UrlBuilder().appendFormattedPath("auth/login").build();
            JsonParams params = new JsonParams();
            params.putString("username", username);
            params.putString("password", password);
            RequestManager.getInstance(ready).post(url, new RequestHeaders().build(), params.toJson(), response -> {
                try {
                    // nextValue parses whatever value comes first, so a reply that is an array or
                    // a bare string is caught on the next line instead of failing inside a
                    // JSONObject constructor.
                    Object reply = new JSONTokener(response).nextValue();
                    if (!(reply instanceof JSONObject)) {
                        throw new InvalidResponseException();
                    }
                    // optInt gives 0 when "state" is missing or not a number, so such a reply
                    // takes the error path.
                    if (((JSONObject) reply).optInt("state") == 200) {
                        // getJSONObject throws when "data" is missing or is not an object; the
                        // catch below turns that into an error callback.
                        callback.onSuccess(((JSONObject) reply).getJSONObject("data"));
                    } else {
                        // The state and the reply's message are passed to createRequest, and the
                        // result goes to the error callback. A missing "message" throws a
                        // JSONException, which also ends up in the error callback.
                        error.onError(createRequest(((JSONObject) reply).optInt("state"), ((JSONObject) reply).getString("message")));
                    }
                } catch (JSONException | InvalidResponseException e) {
                    error.onError(e);
                }
            }, error::onError);
        });
    }
}
