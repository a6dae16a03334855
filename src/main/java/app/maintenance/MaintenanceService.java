/*
 * Submits maintenance requests with photos, reads single requests, paged lists, categories and
 * attachments, and adds, edits, deletes and lists comments. Each public method follows the same
 * order: check the context handed to the runInBackground callback, build a URL from a path
 * template, build headers and send through the shared RequestManager. It then either hands the
 * parsed reply to onSuccess or reports a failure through onError. The static parse methods map
 * JSON keys onto model setters and are reused by the fetch methods. parseMaintenance fills some of
 * the same Listing fields (title, category, createdAt) that submitMaintenance later reads back.
 */
package app.maintenance;

import android.content.Context;

import app.model.listing.Directory;
import app.model.listing.LabelValue;
import app.model.listing.Listing;
import app.model.listing.ListingItem;
import app.model.listing.ListingItemList;
import app.model.parcel.ParcelItem;
import app.realm.Resident;
import app.resident.core.data.paging.PagedResult;
import e.d.a.b.model.ImagePart;
import e.d.a.b.model.RequestParams;
import e.d.a.b.task.ContextTask;
import app.core.client.error.InvalidResponseException;
import app.core.client.error.NoContextException;
import app.core.client.util.DateUtils;

import com.melrerex.residentapp.Services.Network.JsonParams;
import com.melrerex.residentapp.Services.Network.MultipartBuilder;
import com.melrerex.residentapp.Services.Network.RequestHeaders;
import com.melrerex.residentapp.Services.Network.RequestManager;
import com.melrerex.residentapp.Services.Network.UrlBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MaintenanceService extends ContextTask {
    /**
     * Fills one ParcelItem in place from an attachment JSON object. Missing integer keys ("id",
     * "size", "type") read as 0 and missing string keys as an empty string, following org.json's
     * opt defaults.
     */
    public static void parseAttachment(ParcelItem attachment, JSONObject object) {
        attachment.setSecondCode(object.optString("url"));
        attachment.setLabel(object.optString("sized"));
        attachment.setNote(object.optString("added"));
        attachment.setTitle(object.optString("name"));
        attachment.setCount(object.optInt("id"));
        attachment.setFooter(object.optString("expire"));
        attachment.setStatus(object.optInt("size"));
        attachment.setSummary(object.optString("detail"));
        attachment.setKind(object.optString("file_name"));
        attachment.setLimit(object.optInt("type"));
        attachment.setFirstCode(object.optString("file_type"));
        attachment.setExtra(object.optString("subject"));
    }

    /**
     * Fills a Listing from one maintenance JSON object. It is used both for a single request and
     * for each row of the paged list, and missing integer fields become 0.
     */
    public static void parseMaintenance(Listing maintenance, JSONObject object) {
        maintenance.setId(object.optInt("id", 0));
        maintenance.setDateText(object.optString("date"));
        // createdAt is filled from getDate only after setDateText has received the "date" string,
        // so this call must stay below that one.
        maintenance.setCreatedAt(maintenance.getDate()
        );
        maintenance.setLevel(object.optInt("status", 0));
        maintenance.setAddress(object.optString("statusText"));

        maintenance.setTitle(object.optString("serviceText"));
        maintenance.setCategory(object.optString("detail"));
        // "case" and "caseNumber" are stored as integers, and non-numeric values read as 0.
        maintenance.setMinCount(object.optInt("case"));
        maintenance.setMaxCount(object.optInt("caseNumber"));
    }

    /**
     * Fills a ListingItem from one category JSON object. "id", "building" and "order" fall back to
     * 0 explicitly, and "parent" falls back to 0 through optInt's own default.
     */
    public static void parseCategory(
            ListingItem category,
            JSONObject object) {
        category.setRank(object.optInt("id", 0));
        category.setIndex(object.optInt("building", 0));
        category.setName(object.optString("name"));
        category.setSubtitle(object.optString("type"));
        category.setPosition(object.optInt("parent"));
        category.setScore(object.optInt("order", 0));
        category.setNote(object.optString("note"));
        category.setDescription(object.optString("description"));
    }

    /**
     * Posts a new comment for the given maintenance request as a JSON body holding only "comment".
     * The reply body is not read: anything reaching the success handler is reported as the fixed
     * string "Success", and only the request manager's error path reaches onError.
     */
    public void addComment(
            Context context,
            int maintenanceId,
            String comment,
            SuccessCallback<String> onSuccess,
            ErrorCallback onError) {
        runInBackground(context, value -> {
            if (value == null) {
                onError.onError(new NoContextException());
                return;
            }
            //region add comment

            UrlBuilder urlBuilder = new UrlBuilder(2);
            UrlBuilder.Companion.prepareMaintenancePath("resident/maintenance/@id/comment");
            urlBuilder.appendFormattedPath(
                    "resident/maintenance/@id/comment",
                    Integer.toString(maintenanceId)
            );
            String url = urlBuilder.build();
            //endregion
            //region make post request
            RequestHeaders requestHeaders = new RequestHeaders();
            Map<String, String> headers = requestHeaders.buildHeaders();
            JsonParams params = new JsonParams();
            params.putString("comment", comment);
            String requestJson = params.toJson();
            RequestManager requestManager = RequestManager.getInstance(value);
            requestManager.post(
                    url, headers, requestJson,
                    response -> onSuccess.onSuccess("Success"),
                    onError::onError);
            //endregion
        });
    }

    /**
     * Sends a new maintenance request for the community as a multipart form. The form is built
     * from the resident's contact details and the listing's date, rating, title, detail and
     * photos. Success requires a JSON object reply with "state" 200, and onSuccess then receives
     * null.
     */
    public void submitMaintenance(
            Context context,
            int communityId,
            Resident resident,
            Listing maintenance,
            SuccessCallback<Void> onSuccess,
            ErrorCallback onError) {
        runInBackground(context, value -> {
            if (value == null) {
                onError.onError(new NoContextException());
                return;
            }
            //region submit maintenance
            UrlBuilder urlBuilder = new UrlBuilder();
            UrlBuilder.Companion.prepareMaintenancePath("community/@buildingId/maintenance");
            urlBuilder.appendFormattedPath(
                    "community/@buildingId/maintenance",
                    Integer.toString(communityId)
            );
            String url = urlBuilder.build();
            //endregion
            //region make multipart request
            RequestHeaders requestHeaders = new RequestHeaders();
            // Content-Type and Accept are put after the multipart headers are built, so they take
            // the place of any values stored under those keys.
            Map<String, String> headers = requestHeaders.buildMultipartHeaders();

            headers.put("Content-Type", "multipart/form-data; charset=UTF-8");
            headers.put("Accept", "*/*");

            MultipartBuilder jsonParams = new MultipartBuilder();
            jsonParams.addString("apartment", resident.getApartmentLabel());
            jsonParams.addString("date", DateUtils.format(maintenance.getCreatedAt(), "yyyy-MM-dd"));
            jsonParams.addString("first_name", resident.getFirstNameText());
            jsonParams.addString("last_name", resident.getLastNameText());
            jsonParams.addString("phone", resident.getPhoneText());
            jsonParams.addString("mobile", resident.getMobileText());
            // fax is always sent as an empty field, whatever the resident holds.
            jsonParams.addString("fax", "");
            jsonParams.addString("email", resident.getEmailText());
            jsonParams.addString("resident", Integer.toString(resident.getIdValue()));
            // service carries the listing's rating as text, and typeText carries its title, both
            // as the caller set them on the Listing.
            jsonParams.addString("service", Integer.toString(maintenance.getRating()));
            jsonParams.addString("typeText", maintenance.getTitle());

            try {
                // The detail text is URL-encoded as UTF-8 before going into the form, so "leak in
                // tap" is sent as "leak+in+tap". If encoding throws, the stack trace is printed
                // and the form goes out without a detail part.
                jsonParams.addString("detail", URLEncoder.encode(maintenance.getCategory(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Each photo becomes its own part under the repeated name "attachments", in list
            // order. An empty list sends no file parts.
            for (ImagePart imagePart : maintenance.getPhotos()) {
                jsonParams.addFile("attachments", imagePart.toPart());
            }

            RequestManager requestManager = RequestManager.getInstance(value);
            requestManager.postMultipart(
                    url, headers, jsonParams,
                    response -> {
                        try {
                            Object jsonObject = new JSONTokener(response).nextValue();
                            if (!(jsonObject instanceof JSONObject)) {
                                throw new InvalidResponseException();
                            }
                            // optInt gives 0 when "state" is missing, so such a reply is treated
                            // like any other non-200 state and reported as
                            // InvalidResponseException.
                            if (((JSONObject) jsonObject).optInt("state") == 200) {
                                onSuccess.onSuccess(null);
                            } else {
                                throw new InvalidResponseException();
                            }
                        } catch (JSONException | InvalidResponseException error) {
                            onError.onError(error);
                        }
                    }, onError::onError);
            //endregion
        });
    }

    public void updateComment(
            Context context,
            String building,
            String maintenanceId,
            String comment,
            SuccessCallback<String> onSuccess,
            ErrorCallback onError) {
        runInBackground(context, value -> {
            if (value == null) {
                onError.onError(new NoContextException());
                return;
            }
            //region update comment

            UrlBuilder urlBuilder = new UrlBuilder(2);
            UrlBuilder.Companion.prepareMaintenancePath("resident/maintenance/@id/comment/@idComment");
            urlBuilder.appendFormattedPath(
                    "resident/maintenance/@id/comment/@idComment",
                    building,
                    maintenanceId
            );
            String url = urlBuilder.build();
            //endregion
            //region make post request
            RequestHeaders requestHeaders = new RequestHeaders();
            Map<String, String> headers = requestHeaders.buildHeaders();
            JsonParams params = new JsonParams();
            params.putString("comment", comment);
            String requestJson = params.toJson();
            RequestManager requestManager = RequestManager.getInstance(value);
            requestManager.post(
                    url, headers, requestJson,
                    response -> onSuccess.onSuccess("Success"),
                    onError::onError);
            //endregion

        });
    }

    /**
     * Sends a DELETE to the same comment URL that updateComment posts to, with a body built from
     * an empty JsonParams. Like the other comment writes, it reports the fixed string "Success"
     * without reading the reply.
     */
    public void confirmComment(
            Context context,
            String building,
            String maintenanceId,
            SuccessCallback<String> onSuccess,
            ErrorCallback onError) {
        runInBackground(context, value -> {
            if (value == null) {
                onError.onError(new NoContextException());
                return;
            }
            //region remove comment

            UrlBuilder urlBuilder = new UrlBuilder(2);
            UrlBuilder.Companion.prepareMaintenancePath("resident/maintenance/@id/comment/@idComment");
            urlBuilder.appendFormattedPath(
                    "resident/maintenance/@id/comment/@idComment",
                    building,
                    maintenanceId
            );
            String url = urlBuilder.build();
            //endregion
            //region make delete request
            RequestHeaders requestHeaders = new RequestHeaders();
            Map<String, String> headers = requestHeaders.buildHeaders();
            JsonParams params = new JsonParams();
            String requestJson = params.toJson();
            RequestManager requestManager = RequestManager.getInstance(value);
            requestManager.delete(
                    url, headers, requestJson,
                    response -> onSuccess.onSuccess("Success"),
                    onError::onError);
            //endregion
        });
    }

    /**
     * Loads one maintenance request by id and expects a single JSON object. The top-level fields
     * go through parseMaintenance, and any "photos" array becomes ParcelItem attachments.
     */
    public void fetchMaintenance(
            Context context,
            int maintenanceId,
            SuccessCallback<Listing> onSuccess,
            ErrorCallback onError) {
        runInBackground(context, value -> {
            if (value == null) {
                onError.onError(new NoContextException());
                return;
            }
            //region fetch maintenance

            UrlBuilder urlBuilder = new UrlBuilder();
            UrlBuilder.Companion.prepareMaintenancePath("resident/maintenance/@id");
            urlBuilder.appendFormattedPath(
                    "resident/maintenance/@id",
                    Integer.toString(maintenanceId)
            );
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
                            if (!(jsonObject instanceof JSONObject)) {
                                throw new InvalidResponseException();
                            }
                            Listing listing;
                            listing = new Listing();
                            parseMaintenance(listing, ((JSONObject) jsonObject));
                            if (((JSONObject) jsonObject).has("photos")) {
                                // optJSONArray returns null when "photos" is present but not an
                                // array, and the listing is then returned with no attachments.
                                JSONArray array = ((JSONObject) jsonObject).optJSONArray("photos");
                                if (array != null) {
                                    for (int index = 0; index < array.length(); index++) {
                                        ParcelItem parcelItem = new ParcelItem();
                                        parseAttachment(parcelItem, array.optJSONObject(index));
                                        // Attachments are added through addReview in array order.
                                        listing.addReview(parcelItem);
                                    }
                                }
                            }
                            onSuccess.onSuccess(listing);
                        } catch (JSONException | InvalidResponseException error) {
                            onError.onError(error);
                        }
                    }, onError::onError);
            //endregion
        });
    }

    /**
     * Posts the caller's RequestParams as JSON to the list endpoint and returns one page of
     * listings together with the server's total count. The reply must be a JSON object containing
     * "state"; anything else is reported as InvalidResponseException.
     */
    public void fetchMaintenanceList(
            Context context,
            RequestParams params,
            SuccessCallback<PagedResult<Listing>> onSuccess,
            ErrorCallback onError) {
        runInBackground(context, value -> {
            if (value == null) {
                onError.onError(new NoContextException());
                return;
            }
            //region fetch maintenance list
            UrlBuilder urlBuilder = new UrlBuilder();
            UrlBuilder.Companion.prepareMaintenancePath("resident/maintenance/mobile");
            // This path has no placeholder, so no values follow the template.
            urlBuilder.appendFormattedPath("resident/maintenance/mobile");
            String url = urlBuilder.build();
            //endregion
            //region make post request
            RequestHeaders requestHeaders = new RequestHeaders();
            Map<String, String> headers = requestHeaders.buildHeaders();
            String requestJson = params.toJson();
            RequestManager requestManager = RequestManager.getInstance(value);
            requestManager.post(
                    url, headers, requestJson,
                    response -> {
                        try {
                            Object jsonObject = new JSONTokener(response).nextValue();
                            if (!(jsonObject instanceof JSONObject) || !((JSONObject) jsonObject).has("state")) {
                                throw new InvalidResponseException();
                            }
                            if (((JSONObject) jsonObject).optInt("state") == 200) {
                                // The count is the server's "totalItems" (0 if absent), not the
                                // size of this page. A reply with totalItems 42 and ten rows gives
                                // a PagedResult of 42 holding ten listings.
                                int count = ((JSONObject) jsonObject).optInt("totalItems", 0);
                                List<Listing> maintenanceList = new ArrayList<>();
                                JSONArray array = ((JSONObject) jsonObject).optJSONArray("data");
                                // A missing or non-array "data" still yields a successful result
                                // with an empty list. An element that is not a JSON object makes
                                // getJSONObject throw, and the whole page is then reported through
                                // onError.
                                if (array != null) {
                                    for (int index = 0; index < array.length(); index++) {
                                        Listing maintenance = new Listing();
                                        parseMaintenance(maintenance, array.getJSONObject(index));
                                        maintenanceList.add(maintenance);
                                    }

                                }
                                onSuccess.onSuccess(new PagedResult<>(count, maintenanceList));
                            } else {
                                // A non-200 state is turned into an error by createRequest from
                                // the state and the server's message. If "message" is missing,
                                // getString throws and the catch reports that JSONException
                                // instead.
                                onError.onError(createRequest(((JSONObject) jsonObject).optInt("state"), ((JSONObject) jsonObject).getString("message")));
                            }

                        } catch (JSONException | InvalidResponseException error) {
                            onError.onError(error);
                        }
                    }, onError::onError);
            //endregion
        });
    }

    /**
     * Lists the files attached to one maintenance request in a community as label/value pairs of
     * file name and URL. The reply must be an object with a "files" array. If the array is
     * missing, getJSONArray throws and onError receives the JSONException.
     */
    public void fetchAttachments(
            Context context,
            int communityId,
            String noticeId,
            SuccessCallback<ArrayList<LabelValue>> onSuccess,
            ErrorCallback onError) {
        runInBackground(context, value -> {
            if (value == null) {
                onError.onError(new NoContextException());
                return;
            }
            //region fetch attachments
            UrlBuilder urlBuilder = new UrlBuilder();
            UrlBuilder.Companion.prepareMaintenancePath("community/@buildingId/category/attachments/@maintenanceId");
            urlBuilder.appendFormattedPath(
                    "community/@buildingId/category/attachments/@maintenanceId",
                    Integer.toString(communityId),
                    noticeId
            );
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
                            if (!(jsonObject instanceof JSONObject)) {
                                throw new InvalidResponseException();
                            }
                            JSONArray array = ((JSONObject) jsonObject).getJSONArray("files");
                            ArrayList<LabelValue> attachmentList = new ArrayList<>();
                            if (array.length() > 0) {
                                for (int index = 0; index < array.length(); index++) {
                                    LabelValue category = new LabelValue();
                                    category.setLabel(array.getJSONObject(index).optString("name"));
                                    category.setValue(array.getJSONObject(index).optString("url"));

                                    attachmentList.add(category);
                                }
                            }
                            onSuccess.onSuccess(attachmentList);
                        } catch (JSONException | InvalidResponseException error) {
                            onError.onError(error);
                        }
                    }, onError::onError);
            //endregion
        });
    }

    /**
     * Loads a community's maintenance categories from a JSON array reply. Elements that are not
     * objects are skipped, and the rest are parsed with parseCategory, in array order, into a
     * ListingItemList.
     */
    public void fetchCategories(
            Context context,
            int communityId,
            SuccessCallback<ListingItemList> onSuccess,
            ErrorCallback onError) {
        runInBackground(context, value -> {
            if (value == null) {
                onError.onError(new NoContextException());
                return;
            }
            //region fetch categories

            UrlBuilder urlBuilder = new UrlBuilder();
            UrlBuilder.Companion.prepareMaintenancePath("community/@buildingId/category/maintenance");
            urlBuilder.appendFormattedPath(
                    "community/@buildingId/category/maintenance",
                    Integer.toString(communityId)
            );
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
                            ListingItemList categoryList = new ListingItemList();
                            for (int index = 0; index < ((JSONArray) jsonObject).length(); index++) {
                                JSONObject responseObject = ((JSONArray) jsonObject).optJSONObject(index);
                                if (responseObject != null) {
                                    ListingItem category;
                                    category = new ListingItem();
                                    parseCategory(category, responseObject);
                                    categoryList.add(category);
                                }
                            }
                            onSuccess.onSuccess(categoryList);
                        } catch (JSONException | InvalidResponseException error) {
                            onError.onError(error);
                        }
                    }, onError::onError);
            //endregion
        });
    }

    /**
     * Loads the comments of a maintenance request, but does not pass them to onSuccess. They are
     * stored through Directory.setCachedEntries, and onSuccess only receives the reply's "state"
     * as text, such as "200", or an empty string when it is absent.
     */
    public void fetchComments(
            Context context,
            int maintenanceId,
            SuccessCallback<String> onSuccess,
            ErrorCallback onError) {
        runInBackground(context, value -> {
            if (value == null) {
                onError.onError(new NoContextException());
                return;
            }
            //region fetch comments
            UrlBuilder urlBuilder = new UrlBuilder(2);
            UrlBuilder.Companion.prepareMaintenancePath("resident/maintenance/@id/comment");
            urlBuilder.appendFormattedPath(
                    "resident/maintenance/@id/comment",
                    Integer.toString(maintenanceId)
            );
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
                            if (!(jsonObject instanceof JSONObject)) {
                                throw new InvalidResponseException();
                            }
                            String state = ((JSONObject) jsonObject).optString("state");

                            ArrayList<Directory> directories = new ArrayList<>();

                            // getJSONArray and getJSONObject throw when "data" is missing or an
                            // element is not an object, which ends in onError.
                            JSONArray jsonArray = ((JSONObject) jsonObject).getJSONArray("data");
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject responseObjectLoop = jsonArray.getJSONObject(index);

                                Directory category = new Directory();

                                // Each comment field is stored through the setter on its line. For
                                // example, "comment" goes into setArea and "writerName" into
                                // setDistrict.
                                category.setRegion(responseObjectLoop.optString("id"));
                                category.setPhone(responseObjectLoop.optString("state"));
                                category.setArea(responseObjectLoop.optString("comment"));
                                category.setStreet(responseObjectLoop.optString("requestId"));
                                category.setEmail(responseObjectLoop.optString("writer"));
                                category.setDistrict(responseObjectLoop.optString("writerName"));
                                category.setPostcode(responseObjectLoop.optString("time"));

                                directories.add(category);
                            }

                            // The cache is replaced only after every element has been parsed, so a
                            // failure midway leaves the earlier cached entries as they were. A
                            // copy of the list is what gets stored.
                            Directory.setCachedEntries(new ArrayList<>(directories));
                            onSuccess.onSuccess(state);
                        } catch (JSONException | InvalidResponseException error) {
                            onError.onError(error);
                        }
                    }, onError::onError);
            //endregion
        });
    }
}
