/*
 * Reads and saves a resident profile and uploads its avatar through the "resident" endpoints.
 * Every call hands its work to runInBackground, checks the Context passed back, and sends its
 * request through that Context's RequestManager; a null Context, transport failure or unparsable
 * reply goes to the error callback. getResident and saveResident exchange a Profile through
 * fillResident and the key list in saveResident. Every key saveResident sends is also read by
 * fillResident, which additionally reads typeText and username.
 */
package e.d.a.b.c.resident;

import android.content.Context;

import androidx.annotation.Nullable;

import com.melrerex.residentapp.Services.Network.JsonParams;
import com.melrerex.residentapp.Services.Network.MultipartBuilder;
import com.melrerex.residentapp.Services.Network.RequestHeaders;
import com.melrerex.residentapp.Services.Network.RequestManager;
import com.melrerex.residentapp.Services.Network.UrlBuilder;

import app.profile.Profile;
import e.d.a.b.model.ImagePart;
import e.d.a.b.task.ContextTask;
import app.core.client.error.InvalidResponseException;
import app.core.client.error.NoContextException;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ResidentApi extends ContextTask {
    public ResidentApi() {

    }

    /**
     * Written with lambdas in place of the anonymous ContextCallback and StringResponseCallback
     * classes used elsewhere. Unlike uploadAvatar, no "state" field is checked: the whole reply
     * object is read as the profile.
     */
    public void getResident(@Nullable Context context, @Nullable final SuccessCallback<Profile> callback, @Nullable final ErrorCallback error) {
        runInBackground(context, context1 -> {
            if (context1 != null) {
                UrlBuilder builder = new UrlBuilder();
                UrlBuilder.Companion.checkPath("resident");
                builder.formatted("resident");
                String url = builder.build();
                Map header = new RequestHeaders().build();
                RequestManager.getInstance(context1).get(url, header, response -> {
                    try {
                        Object jsonData = new JSONTokener(response).nextValue();
                        if (!(jsonData instanceof JSONObject)) {
                            throw new InvalidResponseException();
                        }

                        Profile user = new Profile();
                        // fillResident uses only opt getters, so any JSON object succeeds here,
                        // even {}, which yields a Profile with empty strings and zero numbers.
                        fillResident(user, (JSONObject) jsonData);

                        callback.onSuccess(user);
                    } catch (JSONException | InvalidResponseException e) {
                        error.onError(e);
                    }
                }, error::onError);
            } else {
                error.onError(new NoContextException());
            }
        });
    }

    /**
     * Sends every listed Profile field in one POST, unchanged fields included. The reply body is
     * not examined; any response reaching onSuccess counts as saved and reports null.
     */
    public void saveResident(@Nullable Context context, final Profile data, @Nullable final SuccessCallback<Void> callback, @Nullable final ErrorCallback error) {
        runInBackground(context, new ContextCallback() {
            @Override
            public void run(@Nullable Context context) {
                if (context != null) {
                    UrlBuilder builder = new UrlBuilder();
                    UrlBuilder.Companion.checkPath("resident");
                    builder.formatted("resident");
                    String url = builder.build();
                    Map header = new RequestHeaders().build();
                    JsonParams params = new JsonParams();
                    // Keys here and in fillResident map to the same Profile fields (e.g. "mobile"
                    // to company, "fax" to address), so change the two together.
                    params.putInt("id", data.getId());
                    // Getter names do not match the keys: type goes out as login, userId as
                    // building, name as apartment, and below status goes out as type. Numbers go
                    // through putInt and text through putString.
                    params.putInt("login", data.getType());
                    params.putInt("building", data.getUserId());
                    params.putString("apartment", data.getName());
                    params.putString("first_name", data.getFirstName());
                    params.putString("last_name", data.getLastName());
                    params.putString("phone", data.getPhone());
                    params.putString("mobile", data.getCompany());
                    params.putString("fax", data.getAddress());
                    params.putString("second_number", data.getPostcode());
                    params.putString("email", data.getEmail());
                    params.putInt("type", data.getStatus());
                    // photo holds the avatar URL that fillResident copies from photo.url.
                    params.putString("photo", data.getPhoto());
                    params.putInt("member", data.getZoneId());
                    params.putString("main", data.getCity());
                    params.putString("emergency", data.getEmergency());
                    params.putString("emergency_phone", data.getEmergencyPhone());
                    // From here data names the JSON body string; inside this anonymous class
                    // method it shadows the Profile parameter of the same name.
                    String data = params.toJson();
                    RequestManager.getInstance(context).post(url, header, data, new RequestManager.StringResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            callback.onSuccess(null);
                        }
                    }, error::onError);
                } else {
                    error.onError(new NoContextException());
                }
            }
        });
    }

    /**
     * Uploads an image as a multipart POST to resident/avatar, with the file under the part name
     * "file" and headers from buildMultipart. On success the callback receives the stored image
     * URL.
     */
    public void uploadAvatar(@Nullable Context context, ImagePart file, @Nullable final SuccessCallback<String> callback, @Nullable final ErrorCallback error) {
        runInBackground(context, new ContextCallback() {
            @Override
            public void run(@Nullable Context context) {
                if (context != null) {
                    UrlBuilder builder = new UrlBuilder();
                    UrlBuilder.Companion.checkPath("resident/avatar");
                    builder.formatted("resident/avatar");
                    String url = builder.build();
                    Map header = new RequestHeaders().buildMultipart();
                    MultipartBuilder data = new MultipartBuilder();
                    data.addString("textfied","nothing special");
                    data.addFile("file", file.toPart());
                    RequestManager.getInstance(context).postMultipart(url, header, data, new RequestManager.StringResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                Object jsonData = new JSONTokener(response).nextValue();
                                if (!(jsonData instanceof JSONObject)) {
                                    throw new InvalidResponseException();
                                }
                                // A missing "state" reads as 0 and is handled as an error. With
                                // state 200 the callback gets data.url, an empty string if data
                                // lacks url, or null if data is missing or not an object.
                                if (((JSONObject) jsonData).optInt("state")==200) {
                                    //success
                                    JSONObject data = ((JSONObject) jsonData).optJSONObject("data");
                                    if (data != null) {
                                        callback.onSuccess(data.optString("url"));
                                    } else {
                                        callback.onSuccess(null);
                                    }
                                } else {
                                    //error
                                    error.onError(createRequest(((JSONObject) jsonData).optInt("state"), ((JSONObject) jsonData).getString("message")));
                                }
                            } catch (JSONException | InvalidResponseException e) {
                                error.onError(e);
                            }
                        }
                    }, error::onError);
                } else {
                    error.onError(new NoContextException());
                }
            }
        });
    }

    /**
     * Uses opt* getters, so missing or mistyped keys give "" or 0 instead of throwing. photo is
     * left unchanged when "photo" is absent or not an object.
     */
    public static void fillResident(Profile resident, JSONObject obj) {
        resident.setFirstName(obj.optString("first_name"));
        resident.setLastName(obj.optString("last_name"));
        resident.setName(obj.optString("apartment"));
        resident.setPhone(obj.optString("phone"));
        resident.setCompany(obj.optString("mobile"));
        resident.setEmail(obj.optString("email"));
        // typeText and username are read into state and suburb only; saveResident never sends
        // these two back.
        resident.setState(obj.optString("typeText"));
        resident.setSuburb(obj.optString("username"));
        JSONObject photo = obj.optJSONObject("photo");
        if (photo != null) {
            resident.setPhoto(photo.optString("url"));
        }
        // Integer keys default to 0 when missing or not numeric, and optInt also converts numeric
        // strings, so "12" becomes 12.
        resident.setId(obj.optInt("id",0));
        resident.setType(obj.optInt("login",0));
        resident.setUserId(obj.optInt("building",0));
        resident.setAddress(obj.optString("fax"));
        resident.setPostcode(obj.optString("second_number"));
        resident.setStatus(obj.optInt("type",0));
        resident.setZoneId(obj.optInt("member",0));
        resident.setCity(obj.optString("main"));
        resident.setEmergency(obj.optString("emergency"));
        resident.setEmergencyPhone(obj.optString("emergency_phone"));
    }
}
