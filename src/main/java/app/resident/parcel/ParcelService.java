/*
 * Fetches the resident's parcels from "resident/parcel" with a GET and turns the JSON reply into
 * Parcel objects. For each parcel object, parseParcel copies the scalar fields and parseContact
 * fills a ParcelContact for each entry in "contacts". An optional "sig" object becomes the
 * parcel's signature through MaintenanceService.parseAttachment. Unlike the key endpoint, the
 * reply must be a top-level array. Any other shape, a parse error, a network error or a null
 * context goes to the failure callback.
 */
package app.resident.parcel;

import android.content.Context;

import com.melrerex.residentapp.Services.Network.RequestHeaders;
import com.melrerex.residentapp.Services.Network.RequestManager;
import com.melrerex.residentapp.Services.Network.UrlBuilder;

import e.d.a.b.task.ContextTask;
import app.maintenance.MaintenanceService;
import app.model.parcel.ParcelItem;
import app.resident.core.data.model.parcel.Parcel;
import app.resident.core.data.model.parcel.ParcelContact;
import app.core.client.error.InvalidResponseException;
import app.core.client.error.NoContextException;
import app.core.client.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ParcelService extends ContextTask {
    /**
     * Copies one contact's fields. Missing numbers default to 0. is_sms and is_email default to
     * false, so a contact is flagged for SMS or email only when the reply says so.
     */
    public static void parseContact(final ParcelContact contact, final JSONObject jsonObject) {
        contact.setId(jsonObject.optInt("id", 0));
        contact.setParcel(jsonObject.optInt("parcel", 0));
        contact.setName(jsonObject.optString("name"));
        contact.setEmail(jsonObject.optString("email"));
        contact.setMobile(jsonObject.optString("mobile"));
        contact.setSmsEnabled(jsonObject.optBoolean("is_sms", false));
        contact.setEmailEnabled(jsonObject.optBoolean("is_email", false));
        contact.setStaff(jsonObject.optString("staff"));
        contact.setStaffEmail(jsonObject.optString("staff_email"));
        contact.setSent(jsonObject.optString("sent"));
    }

    /**
     * Copies one parcel's scalar fields. Missing numbers default to 0, so an absent id cannot be
     * told apart from id 0. "comment" is the only field not read with an opt accessor; it goes
     * through JsonUtils.getString.
     */
    public static void parseParcel(final Parcel parcel, final JSONObject jsonObject) {
        parcel.setId(jsonObject.optInt("id", 0));
        parcel.setBuilding(jsonObject.optInt("building", 0));
        parcel.setApartment(jsonObject.optString("apartment"));
        parcel.setCode(jsonObject.optString("code"));
        parcel.setAddressed(jsonObject.optString("addressed"));
        parcel.setResident(jsonObject.optString("resident"));
        parcel.setMobile(jsonObject.optString("mobile"));
        parcel.setReceive(jsonObject.optString("receive"));
        parcel.setCollected(jsonObject.optString("collected"));
        parcel.setFinish(jsonObject.optString("finish"));
        parcel.setCategory(jsonObject.optInt("category", 0));
        parcel.setLocation(jsonObject.optString("location"));
        parcel.setStatus(jsonObject.optInt("status", 0));
        parcel.setComment(JsonUtils.getString("comment", jsonObject));
        parcel.setSigName(jsonObject.optString("sig_name"));
        parcel.setSigNumber(jsonObject.optString("sig_number"));
        parcel.setSigComment(jsonObject.optString("sig_comment"));
        parcel.setNotified(jsonObject.optString("notified"));
        parcel.setVerified(jsonObject.optInt("verified", 0));
        parcel.setArchived(jsonObject.optInt("archived", 0));
        parcel.setTypeText(jsonObject.optString("typeText"));
        parcel.setType(jsonObject.optInt("type", 0));
    }

    /**
     * Requests every parcel of the resident and delivers them as a list.
     */
    public void loadParcels(final Context context, final SuccessCallback<List<Parcel>> success, final ErrorCallback failure) {
        runInBackground(context, ctx -> {
            // Without a context no request is made, and failure receives a NoContextException.
            if (ctx != null) {
                UrlBuilder urlBuilder = new UrlBuilder();
                UrlBuilder.filters.echo9("resident/parcel");
                urlBuilder.appendFormattedPath("resident/parcel");
                String url = urlBuilder.build();

                Map<String, String> headers = (new RequestHeaders()).build();


                RequestManager.getInstance(ctx).get(
                    url,
                    headers,
                    result -> {
                        try {
                            Object data = new JSONTokener(result).nextValue();

                            // Only a top-level array is accepted. An object reply, even a
                            // well-formed one, takes the else branch.
                            if (data instanceof JSONArray) {
                                List<Parcel> parcels = new ArrayList<>();

                                for (int i = 0; i < ((JSONArray) data).length(); i++) {
                                    JSONObject jsonObject = ((JSONArray) data).optJSONObject(i);

                                    // Elements that are not objects are skipped. For example, [
                                    // {…}, null, {…} ] yields two parcels.
                                    if (jsonObject != null) {
                                        Parcel parcel = new Parcel();

                                        parseParcel(parcel, jsonObject);

                                        // A parcel without "contacts" is still added, with no
                                        // contacts.
                                        JSONArray contactArray = jsonObject.optJSONArray("contacts");
                                        if (contactArray != null) {
                                            for (int j = 0; j < contactArray.length(); j++) {
                                                JSONObject contactObject = contactArray.optJSONObject(j);
                                                // Contact elements that are not objects are skipped,
                                                // like parcel elements.
                                                if (contactObject != null) {
                                                    ParcelContact contact = new ParcelContact();
                                                    parseContact(contact, contactObject);
                                                    parcel.addContact(contact);
                                                }
                                            }
                                        }

                                        // The signature is optional. When "sig" is absent, the
                                        // parcel's signature is left unset.
                                        JSONObject signatureObject = jsonObject.optJSONObject("sig");
                                        if (signatureObject != null) {
                                            ParcelItem attachment = new ParcelItem();
                                            MaintenanceService.parseAttachment(attachment, signatureObject);
                                            parcel.setSignature(attachment);
                                        }

                                        parcels.add(parcel);
                                    }
                                }

                                // Parcels are delivered in the order of the array.
                                success.onSuccess(parcels);
                            } else {
                                // Thrown so that the catch below reports it through failure.
                                throw new InvalidResponseException();
                            }
                        } catch (JSONException | InvalidResponseException e) {
                            failure.onError(e);
                        }
                    },
                    errors -> failure.onError(errors)
                );
            } else {
                // Reached when runInBackground supplies a null context.
                failure.onError(new NoContextException());
            }
        });
    }
}
