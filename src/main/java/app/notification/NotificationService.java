/*
 * Registers this device's token with the server. registerDevice sends a PUT to the notification
 * path with the token and device details, then checks the JSON reply. A "state" of 200 calls
 * onSuccess with null, and any other state becomes an error built by createRequest. A reply that
 * is not a JSON object becomes InvalidResponseException.
 */
package app.notification;

import android.content.Context;
import android.os.Build;

import e.d.a.b.task.ContextTask;
import app.core.client.error.InvalidResponseException;
import app.core.client.error.NoContextException;

import com.melrerex.residentapp.Services.Network.JsonParams;
import com.melrerex.residentapp.Services.Network.RequestHeaders;
import com.melrerex.residentapp.Services.Network.RequestManager;
import com.melrerex.residentapp.Services.Network.UrlBuilder;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NotificationService extends ContextTask {

    public void registerDevice(
            Context context,
            String registrationToken,
            SuccessCallback<Void> onSuccess,
            ErrorCallback onError) {
        runInBackground(context, value -> {
            if (value == null) {
                onError.onError(new NoContextException());
                return;
            }
            UrlBuilder urlBuilder = new UrlBuilder(2);
            UrlBuilder.Companion.prepareNotificationPath("notification");
            urlBuilder.appendFormattedPath(
                    "notification"
            );
            String url = urlBuilder.build();

            RequestHeaders requestHeaders = new RequestHeaders();
            Map<String, String> headers = requestHeaders.buildHeaders();

            JsonParams params = new JsonParams();
            params.putString("token", registrationToken);
            // The device fields come from the running platform: the model string, the fixed
            // "android" and the SDK level as text, so level 33 is sent as "33".
            params.putString("device", Build.MODEL);
            params.putString("os", "android");
            params.putString("version", String.valueOf(Build.VERSION.SDK_INT));
            String requestJson = params.toJson();
            RequestManager requestManager = RequestManager.getInstance(value);
            requestManager.put(
                    url, headers, requestJson, response -> {
                        try {
                            Object value1 = new JSONTokener(response).nextValue();
                            if (value1 instanceof JSONObject) {
                                // A missing "state" reads as 0 and takes the error branch. There a
                                // missing "message" makes getString throw, and the catch passes
                                // that JSONException to onError instead.
                                if (((JSONObject) value1).optInt("state") == 200) {
                                    onSuccess.onSuccess(null);
                                } else {
                                    onError.onError(createRequest(((JSONObject) value1).optInt("state"), ((JSONObject) value1).getString("message")));
                                }
                            } else {
                                throw new InvalidResponseException();
                            }
                        } catch (JSONException | InvalidResponseException error) {
                            onError.onError(error);
                        }
                    }, onError::onError);
        });
    }

}
