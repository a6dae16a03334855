/*
 * Loads the document list for a property and returns it as NamedEntry items. fetchDocuments picks
 * one of two GET URLs by propertyType and expects a JSON object whose "data" array holds the
 * entries. It splits the entries into two groups by their "type" field, sorts each group and
 * delivers the first group followed by the second. A missing context, a reply that is not an
 * object or a missing "data" array ends in onError.
 */
package app.document;

import android.content.Context;
import android.util.Log;

import app.model.sortable.NamedEntry;
import e.d.a.b.task.ContextTask;
import app.core.client.error.InvalidResponseException;
import app.core.client.error.NoContextException;

import com.melrerex.residentapp.Services.Network.RequestHeaders;
import com.melrerex.residentapp.Services.Network.RequestManager;
import com.melrerex.residentapp.Services.Network.UrlBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DocumentService extends ContextTask {

    public void fetchDocuments(
            Context context,
            int propertyType,
            int propertyId,
            SuccessCallback<ArrayList<NamedEntry>> onSuccess,
            ErrorCallback onError) {
        runInBackground(context, value -> {
            if (value == null) {
                onError.onError(new NoContextException());
                return;
            }
            //region fetch documents
            UrlBuilder urlBuilder = new UrlBuilder(2);
            UrlBuilder.Companion.preparePath("resident/document/form/@id");
            urlBuilder.appendFormattedPath(
                    "resident/document/form/@id",
                    String.valueOf(propertyId)
            );
            // This forms URL is the default and stays in use for every propertyType other than 1.
            String url = urlBuilder.build();

            // type 1 lists the apartment documents instead of the forms
            if (propertyType == 1) {
                UrlBuilder urlBuilderApartment = new UrlBuilder(2);
                UrlBuilder.Companion.preparePath("resident/document/apartment/@id");
                urlBuilderApartment.appendFormattedPath(
                        "resident/document/apartment/@id",
                        String.valueOf(propertyId)
                );
                url = urlBuilderApartment.build();
            }
            Log.e("check_url_doc",url);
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
                            if (!(jsonObject instanceof JSONObject)) {
                                throw new InvalidResponseException();
                            }

                            // getJSONArray throws JSONException when "data" is absent or not an
                            // array, and the catch below reports it through onError.
                            JSONArray jsonArray = ((JSONObject) jsonObject).getJSONArray("data");
                            ArrayList<NamedEntry> tempLabels = new ArrayList<>();
                            ArrayList<NamedEntry> tempForm1 = new ArrayList<>();
                            ArrayList<NamedEntry> tempForm2 = new ArrayList<>();

                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject responseObjectLoop = jsonArray.optJSONObject(index);
                                // Non-object elements are skipped, so they appear in neither
                                // group.
                                if (responseObjectLoop != null) {
                                    NamedEntry labelItem = new NamedEntry();
                                    labelItem.setName(responseObjectLoop.optString("name"));
                                    labelItem.setAlias(responseObjectLoop.optString("id"));
                                    labelItem.setZone(responseObjectLoop.optString("added"));
                                    labelItem.setRegion(responseObjectLoop.optString("inside"));
                                    labelItem.setCode(responseObjectLoop.optString("url"));
                                    // Every entry records the requested propertyType as its tag,
                                    // so consumers can tell which of the two URLs it came from.
                                    labelItem.setTag(String.valueOf(propertyType));
                                    // Entries with type "0" form the first group. Any other value,
                                    // including a missing type that reads as an empty string,
                                    // lands in the second. Example: types "1", "0", "0" give two
                                    // first-group entries followed by one second-group entry.
                                    if (responseObjectLoop.optString("type").equals("0")) {
                                        tempForm1.add(labelItem);
                                    } else {
                                        tempForm2.add(labelItem);
                                    }
                                }
                            }
                            // Each group is ordered by NamedEntry's own natural ordering. Sorting
                            // before the merge keeps the two groups apart instead of interleaving
                            // them.
                            Collections.sort(tempForm1);
                            Collections.sort(tempForm2);
                            tempForm1.addAll(tempForm1.size(), tempForm2);
                            tempLabels.addAll(tempForm1);
                            onSuccess.onSuccess(tempLabels);
                        } catch (JSONException | InvalidResponseException error) {
                            onError.onError(error);
                        }
                    }, onError::onError);
            //endregion
        });
    }
}
