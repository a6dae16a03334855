/*
 * Fetches the resident's keys from the "resident/key" endpoint and turns the JSON reply into
 * KeyRecord objects, each carrying the history entries that refer to it. loadKeys builds the URL
 * and headers and issues a GET through RequestManager. Its result callback uses parseKey for each
 * key and parseHistory for each history entry, and MaintenanceService.parseAttachment for an
 * entry's sign-in and sign-out objects. Keys are read before history because history entries are
 * matched to keys by id. Parse errors, a reply that is not a JSON object, network errors and a
 * null context all end at the failure callback.
 */
package app.resident.keys;

import android.content.Context;

import com.melrerex.residentapp.Services.Network.RequestHeaders;
import com.melrerex.residentapp.Services.Network.RequestManager;
import com.melrerex.residentapp.Services.Network.UrlBuilder;

import e.d.a.b.task.ContextTask;
import app.maintenance.MaintenanceService;
import app.model.parcel.ParcelItem;
import app.resident.core.data.model.keys.KeyHistory;
import app.resident.core.data.model.keys.KeyRecord;
import app.core.client.error.InvalidResponseException;
import app.core.client.error.NoContextException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Extends ContextTask for runInBackground, whose callback receives a context that may be null.
 */
public class KeyService extends ContextTask {
    /**
     * Copies one key's JSON fields into the given record. Numeric fields that are missing or not
     * numeric become -1, so a caller can tell them apart from a real 0. Missing text fields take
     * optString's default.
     */
    public static void parseKey(KeyRecord record, JSONObject jsonObject) {
        record.setId(jsonObject.optInt("id", -1));
        record.setApartment(jsonObject.optString("apartment"));
        record.setBuilding(jsonObject.optInt("building", -1));
        record.setCardNo(jsonObject.optInt("card_no", -1));
        record.setKey(jsonObject.optString("key"));
        record.setLocation(jsonObject.optInt("location", -1));
        record.setStatus(jsonObject.optInt("status", -1));
        record.setType(jsonObject.optInt("type", -1));
        record.setOwner(jsonObject.optString("owner"));
        record.setPhoto(jsonObject.optString("photo"));
        record.setComment(jsonObject.optString("comment"));
        record.setDescription(jsonObject.optString("description"));
        record.setIsRequest(jsonObject.optInt("is_request", -1));
        record.setTypeText(jsonObject.optString("typeText"));
        record.setLocationText(jsonObject.optString("locationText"));
    }

    /**
     * Fills a history entry the same way as parseKey. "key" holds the id of the KeyRecord the
     * entry belongs to, and loadKeys relies on it to attach the entry. "back" has no explicit
     * default, so a missing value becomes 0, not -1.
     */
    public static void parseHistory(KeyHistory history, JSONObject jsonObject) {
        history.setId(jsonObject.optInt("id", -1));
        history.setKey(jsonObject.optInt("key", -1));
        history.setAdded(jsonObject.optString("added"));
        history.setCompany(jsonObject.optString("company"));
        history.setContact(jsonObject.optString("contact"));
        history.setBack(jsonObject.optInt("back"));
        history.setDue(jsonObject.optString("due"));
        history.setExpiry(jsonObject.optString("expiry"));
        history.setFinish(jsonObject.optString("finish"));
        history.setNumber(jsonObject.optString("number"));
        history.setReason(jsonObject.optString("reason"));
    }

    public void loadKeys(final Context context, final SuccessCallback<List<KeyRecord>> success, final ErrorCallback failure) {
        runInBackground(context, ctx -> {
            // Without a context no request is made, and the caller gets a NoContextException
            // through the failure callback.
            if (ctx != null) {
                UrlBuilder urlBuilder = new UrlBuilder();
                UrlBuilder.filters.echo5("resident/key");
                urlBuilder.appendFormattedPath("resident/key");
                String url = urlBuilder.build();

                Map<String, String> headers = (new RequestHeaders()).build();

                RequestManager.getInstance(ctx).get(
                    url,
                    headers,
                    result -> {
                        try {
                            // nextValue may yield an object, array, string or number. Only an
                            // object is accepted below; anything else goes to the else branch.
                            Object data = new JSONTokener(result).nextValue();

                            if (data instanceof JSONObject) {
                                List<KeyRecord> keys = new ArrayList<>();

                                // A missing "keys" array is not an error: success is still called,
                                // with an empty list.
                                JSONArray keyArray = ((JSONObject) data).optJSONArray("keys");
                                if (keyArray != null) {
                                    for (int i = 0; i < keyArray.length(); i++) {
                                        JSONObject keyObject = keyArray.optJSONObject(i);
                                        KeyRecord keyItem = new KeyRecord();
                                        parseKey(keyItem, keyObject);
                                        keys.add(keyItem);
                                    }
                                }

                                // History is parsed only after the complete key list exists,
                                // because each entry is attached by searching that list.
                                JSONArray historyArray = ((JSONObject) data).optJSONArray("history");
                                if (historyArray != null) {
                                    for (int i = 0; i < historyArray.length(); i++) {
                                        JSONObject historyObject = historyArray.optJSONObject(i);
                                        KeyHistory keyHistory = new KeyHistory();
                                        parseHistory(keyHistory, historyObject);
                                        // Sign-in and sign-out are optional. When one is absent,
                                        // that side of the entry is left unset.
                                        JSONObject signInObject = historyObject.optJSONObject("sign_in");
                                        if (signInObject != null) {
                                            ParcelItem attachment = new ParcelItem();
                                            MaintenanceService.parseAttachment(attachment, signInObject);
                                            keyHistory.setSignIn(attachment);
                                        }
                                        JSONObject signOutObject = historyObject.optJSONObject("sign_out");
                                        if (signOutObject != null) {
                                            ParcelItem attachment = new ParcelItem();
                                            MaintenanceService.parseAttachment(attachment, signOutObject);
                                            keyHistory.setSignOut(attachment);
                                        }

                                        // attach the history entry to every key it refers to
                                        for (KeyRecord key : keys) {
                                            // Match by id. For example, an entry whose "key" is 7
                                            // is added to the record with id 7. An entry whose key
                                            // matches no record is parsed and then dropped.
                                            if (key.getId() == keyHistory.getKey()) {
                                                key.addHistory(keyHistory);
                                            }
                                        }

                                    }
                                }

                                // Keys are delivered in the order of the reply's "keys" array.
                                success.onSuccess(keys);
                            } else {
                                // Thrown only so that the catch below reports it through failure,
                                // like a JSON parse error.
                                throw new InvalidResponseException();
                            }
                        } catch (JSONException | InvalidResponseException e) {
                            failure.onError(e);
                        }
                    },
                    errors -> {
                        // Errors from the network layer are passed on unchanged.
                        failure.onError(errors);
                    }
                );
            } else {
                failure.onError(new NoContextException());
            }
        });
    }
}
