/*
 * Loads a building's notices and a notice's attachments from community endpoints. loadNotices
 * POSTs the paging parameters as JSON and accepts the reply only when its "state" is 200. It then
 * turns each element of "data" into a ParcelRecord with parseNotice and wraps them, with
 * "totalItems", in a PagedResult. loadAttachments GETs a single notice and reads only its
 * "attachments" array into Entry objects, using the same field mapping as parseNotice. Rejected
 * replies go through createRequest with the reply's state and message. Parse errors, non-object
 * replies, network errors and a null context reach the failure callback.
 */
package app.resident.notice;

import android.content.Context;
import android.util.Log;

import com.melrerex.residentapp.Services.Network.RequestHeaders;
import com.melrerex.residentapp.Services.Network.RequestManager;
import com.melrerex.residentapp.Services.Network.UrlBuilder;

import e.d.a.b.task.ContextTask;
import app.parcel.Entry;
import app.parcel.ParcelRecord;
import e.d.a.b.model.RequestParams;
import app.resident.core.data.paging.PagedResult;
import app.core.client.error.InvalidResponseException;
import app.core.client.error.NoContextException;
import app.core.client.util.ParsingUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NoticeService extends ContextTask {

    /**
     * Maps notice fields onto ParcelRecord's general setters: id to code, building to count, from
     * to name, to to label, subject to note, detail to title, type to rank, status to weight and
     * pause to flags. The passed record is filled in place, and the same instance is returned.
     */
    public static ParcelRecord parseNotice(final ParcelRecord noticeRecord, final JSONObject jsonObject) throws JSONException {


        noticeRecord.setCode(jsonObject.optInt("id", 0));
        noticeRecord.setCount(jsonObject.optInt("building",0));
        noticeRecord.setName(jsonObject.optString("from"));
        noticeRecord.setLabel(jsonObject.optString("to"));

        noticeRecord.setNote(jsonObject.optString("subject"));
        // The title is set only when "detail" exists and is not JSON null, and then it comes from
        // ParsingUtils.parse. Otherwise the title is null.
        noticeRecord.setTitle(jsonObject.has("detail") && !jsonObject.isNull("detail") ? ParsingUtils.parse(jsonObject.optString("detail")) : null);
        noticeRecord.setDate(jsonObject.optString("date"));
        noticeRecord.setRank(jsonObject.optInt("type", 0));
        noticeRecord.setWeight(jsonObject.optInt("status", 0));
        noticeRecord.setFlags(jsonObject.optInt("pause", 0));

        // Unlike the other fields, "attachments" is required. A notice without it throws
        // JSONException, and in loadNotices that fails the whole page.
        JSONArray attachments = jsonObject.getJSONArray("attachments");
        ArrayList<Entry> entries = new ArrayList<>();

        for(int i = 0; i < attachments.length(); i++){
            // getJSONObject throws if an element is not an object, so one bad attachment aborts
            // the notice.
            JSONObject jsonAttachments = attachments.getJSONObject(i);
            Entry noticeAttachment = new Entry();
            // Every attachment's name is written to the error-level log under a fixed tag.
            Log.e("check_get_attachment",jsonAttachments.optString("name"));
            // The Entry mapping is: id to extra, name to title, url to subtitle and file_type to
            // value. loadAttachments repeats it and must stay in step with it.
            noticeAttachment.setExtra(jsonAttachments.optString("id"));
            noticeAttachment.setTitle(jsonAttachments.optString("name"));
            noticeAttachment.setSubtitle(jsonAttachments.optString("url"));
            noticeAttachment.setValue(jsonAttachments.optString("file_type"));
            entries.add(noticeAttachment);
        }

        noticeRecord.setEntries(entries);

        return noticeRecord;
    }

    /**
     * POSTs the paging parameters for one building and delivers one page of notices together with
     * the server's total count.
     */
    public void loadNotices(final Context context,
                            final int buildingId,
                            final RequestParams params,
                            final SuccessCallback<PagedResult<ParcelRecord>>
                                    success,
                            final ErrorCallback failure) {
        runInBackground(context, ctx -> {
            if (ctx != null) {
                UrlBuilder urlBuilder = new UrlBuilder();
                UrlBuilder.filters.echo7("community/@buildingId/notice");
                // The building id is supplied as the value for the "@buildingId" placeholder in
                // the path template.
                urlBuilder.appendFormattedPath("community/@buildingId/notice", Integer.toString(buildingId));
                String url = urlBuilder.build();

                Map<String, String> headers = (new RequestHeaders()).build();
                // The request body is the JSON form of params.
                String body = params.toJson();


                RequestManager.getInstance(ctx).post(
                        url,
                        headers,
                        body,
                        result -> {
                            try {
                                Object data = new JSONTokener(result).nextValue();

                                if (data instanceof JSONObject) {
                                    //CHECK RETURN
                                    if (((JSONObject) data).optInt("state") == 200) {
                                        // Reached only when the body's "state" is 200. A missing
                                        // state reads as 0 and goes to the error branch.
                                        // totalItems counts all notices, so it can exceed the size
                                        // of this page. It falls back to 0 when absent.
                                        int total = ((JSONObject) data).optInt("totalItems", 0);

                                        List<ParcelRecord> notices = new ArrayList<>();

                                        JSONArray dataArray = ((JSONObject) data).optJSONArray("data"); //ARRAY com os Campos
                                        // A missing "data" array gives an empty page that still
                                        // carries total.
                                        if (dataArray != null) {
                                            for (int i = 0; i < dataArray.length(); i++) {
                                                JSONObject noticeObject = dataArray.optJSONObject(i);
                                                // Elements that are not objects are skipped, so the
                                                // page can hold fewer records than the array.
                                                if (noticeObject != null) {
                                                    ParcelRecord noticeRecord = new ParcelRecord();
                                                    parseNotice(noticeRecord, noticeObject);
                                                    notices.add(noticeRecord);
                                                }
                                            }
                                        }

                                        PagedResult<ParcelRecord> result2 = new PagedResult<>(total, notices);

                                        success.onSuccess(result2);
                                    } else {
                                        // getString throws JSONException when "message" is
                                        // missing. The catch then reports that exception instead
                                        // of the error built by createRequest.
                                        failure.onError(createRequest(((JSONObject) data).optInt("state"), ((JSONObject) data).getString("message")));
                                    }
                                } else {
                                    // Thrown so that the catch below reports it through failure.
                                    throw new InvalidResponseException();
                                }
                            } catch (JSONException | InvalidResponseException e) {
                                failure.onError(e);
                            }
                        } ,
                        errors -> failure.onError(errors)
                );
            } else {
                failure.onError(new NoContextException());
            }
        });
    }

    /**
     * Fetches one notice and delivers only its attachments as Entry objects.
     */
    public void loadAttachments(final Context context,
                            final int buildingId,
                            final String noticeID,
                            final SuccessCallback<ArrayList<Entry>>
                                    success,
                            final ErrorCallback failure) {
        runInBackground(context, ctx -> {
            if (ctx != null) {
                UrlBuilder urlBuilder = new UrlBuilder();
                UrlBuilder.filters.echo7("community/@buildingId/notice/@noticeId");
                // The two placeholders are filled in order: first the building id, then the notice
                // id string.
                urlBuilder.appendFormattedPath("community/@buildingId/notice/@noticeId", Integer.toString(buildingId),noticeID);
                String url = urlBuilder.build();

                Map<String, String> headers = (new RequestHeaders()).build();
                // The built URL is logged at error level under the same tag as the attachment
                // names.
                Log.e("check_get_attachment",url);

                RequestManager.getInstance(ctx).get(
                        url,
                        headers,
                        result -> {
                            try {
                                Object data = new JSONTokener(result).nextValue();

                                if (data instanceof JSONObject) {
                                    Log.e("check_object",((JSONObject) data).toString() + String.valueOf(((JSONObject) data).optInt("id22",-1)));
                                    // The reply counts as a notice only when it carries an integer
                                    // "id". A missing id reads as -1 and takes the error branch.
                                    // Unlike loadNotices, "state" is not checked here.
                                    if (((JSONObject) data).optInt("id",-1) != -1) {
                                        // A notice without "attachments" throws JSONException,
                                        // which reaches failure.
                                        JSONArray dataArray = ((JSONObject) data).getJSONArray("attachments");
                                        ArrayList<Entry> entries = new ArrayList<>();

                                        for (int i = 0; i < dataArray.length(); i++) {
                                            JSONObject json_data = dataArray.getJSONObject(i);
                                            Entry NoticeAttachment = new Entry();
                                            Log.e("check_get_attachment", json_data.optString("name"));
                                            // Same mapping as in parseNotice, and it must stay in
                                            // step with it.
                                            NoticeAttachment.setExtra(json_data.optString("id"));
                                            NoticeAttachment.setTitle(json_data.optString("name"));
                                            NoticeAttachment.setSubtitle(json_data.optString("url"));
                                            NoticeAttachment.setValue(json_data.optString("file_type"));
                                            entries.add(NoticeAttachment);
                                        }
                                        Log.e("check_object", String.valueOf(entries.size()));
                                        // A notice with an empty attachments array succeeds with
                                        // an empty list.
                                        success.onSuccess(entries);
                                    } else {
                                        // As in loadNotices, a missing "message" turns this into a
                                        // JSONException failure.
                                        failure.onError(createRequest(((JSONObject) data).optInt("state"), ((JSONObject) data).getString("message")));
                                    }
                                } else {
                                    // Thrown so that the catch below reports it through failure.
                                    throw new InvalidResponseException();
                                }
                            } catch (JSONException | InvalidResponseException e) {
                                failure.onError(e);
                            }
                        } ,
                        errors -> failure.onError(errors)
                );
            } else {
                failure.onError(new NoContextException());
            }
        });
    }

}
