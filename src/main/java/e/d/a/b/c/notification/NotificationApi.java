/*
 * Wraps the v2 notification endpoint in three calls: mark all read, mark one read, and fetch the
 * list. Each method hands a callback to runInBackground, checks the Context it receives, builds
 * the same base URL and headers, and sends the request through the RequestManager instance for
 * that Context; transport failures go straight to the error callback. getNotifications returns no
 * data through its callback: it writes unread counts and parsed Ranking lists into Ranking's
 * static setters and then reports success with null, so callers read the results from Ranking
 * afterwards.
 */
package e.d.a.b.c.notification;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.melrerex.residentapp.Services.Network.JsonParams;
import com.melrerex.residentapp.Services.Network.RequestHeaders;
import com.melrerex.residentapp.Services.Network.RequestManager;
import com.melrerex.residentapp.Services.Network.UrlBuilder;

import app.ranking.Ranking;
import e.d.a.b.task.ContextTask;
import app.core.client.error.InvalidResponseException;
import app.core.client.error.NoContextException;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NotificationApi extends ContextTask {
    public NotificationApi() {

    }

    /**
     * Marks every notification read by POSTing an empty JSON body to the base URL. The reply body
     * is never examined, so any response routed to onSuccess reports success with null.
     */
    public void markAllRead(@Nullable Context context, @Nullable final SuccessCallback<Void> callback, @Nullable final ErrorCallback error) {
        runInBackground(context, new ContextCallback() {
            @Override
            public void run(@Nullable Context context) {
                if (context != null) {
                    UrlBuilder builder = new UrlBuilder(2);
                    UrlBuilder.Companion.checkPathV2("notification");
                    builder.formatted("notification");
                    String url = builder.build();
                    Map header = new RequestHeaders().build();
                    String data = new JsonParams().toJson();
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
     * Marks one notification read with a PUT to the base URL plus "/" and the id, again with an
     * empty JSON body; for id "17" the path ends in "notification/17". The id is concatenated as
     * is, so it must already be a single path segment.
     */
    public void markRead(@Nullable Context context, String id, @Nullable final SuccessCallback<Void> callback, @Nullable final ErrorCallback error) {
        runInBackground(context, new ContextCallback() {
            @Override
            public void run(@Nullable Context context) {
                if (context != null) {
                    UrlBuilder builder = new UrlBuilder(2);
                    UrlBuilder.Companion.checkPathV2("notification");
                    builder.formatted("notification");
                    String url = builder.build() + "/" + id;
                    Log.e("check_read1",url);
                    Map header = new RequestHeaders().build();
                    String data = new JsonParams().toJson();
                    RequestManager.getInstance(context).put(url, header, data, new RequestManager.StringResponseCallback() {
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
     * Fetches the notification list and publishes it through Ranking's static setters; the success
     * callback only receives null.
     */
    public void getNotifications(@Nullable Context context, String buildingId, @Nullable final SuccessCallback<Void> callback, @Nullable final ErrorCallback error) {
        runInBackground(context, new ContextCallback() {
            @Override
            public void run(@Nullable Context context) {
                if (context != null) {
                    UrlBuilder builder = new UrlBuilder(2);
                    UrlBuilder.Companion.checkPathV2("notification");
                    builder.formatted("notification");
                    String url = builder.build();
                    Map header = new RequestHeaders().build();
                    RequestManager.getInstance(context).get(url, header, new RequestManager.StringResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                Object jsonData = new JSONTokener(response).nextValue();
                                if (!(jsonData instanceof JSONObject)) {
                                    throw new InvalidResponseException();
                                }
                                // A missing or non-numeric "state" reads as 0 and takes the error
                                // branch.
                                if (((JSONObject) jsonData).optInt("state")==200) {
                                    //success
                                    Log.e("check_getListNoti","ok");
                                    // getJSONObject and getJSONArray throw JSONException when
                                    // data, unread, items or either array is absent, which goes to
                                    // the error callback before anything is published.
                                    JSONObject data = ((JSONObject) jsonData).getJSONObject("data");
                                    JSONObject unread = data.getJSONObject("unread");
                                    JSONObject items = data.getJSONObject("items");
                                    JSONArray jsonArrayM = items.getJSONArray("maintenance");
                                    JSONArray jsonArrayB = items.getJSONArray("broadcast");
                                    // Unread counts are passed on as strings, broadcast as the
                                    // secondary score and maintenance as the primary. These calls
                                    // run before the item loops, so a parse failure in a later
                                    // item leaves these counts set.
                                    Ranking.setSecondaryScore(unread.optString("broadcast"));
                                    Ranking.setPrimaryScore(unread.optString("maintenance"));
                                    Log.e("buildingId",buildingId);
                                    ArrayList <Ranking> topListMaintenance = new ArrayList<>();
                                    // Each maintenance item maps id to position, text to subtitle,
                                    // textFull to detail, viewTime to identifier, and its nested
                                    // data object's added and itemId to title and display score.
                                    // An item without a nested data object throws and aborts the
                                    // rest of the parse.
                                    for (int i=0;i<jsonArrayM.length();i++){
                                        JSONObject in = jsonArrayM.getJSONObject(i);
                                        JSONObject indata = in.getJSONObject("data");
                                        Log.e("check_in", in.toString());
                                        Ranking notification = new Ranking();
                                        notification.setPosition(in.optInt("id"));
                                        notification.setSubtitle(in.optString("text"));
                                        notification.setDetail(in.optString("textFull"));
                                        notification.setIdentifier(in.optString("viewTime"));
                                        notification.setTitle(indata.optString("added"));
                                        notification.setDisplayScore(indata.optString("itemId"));
                                        topListMaintenance.add(notification);
                                    }
                                    Ranking.setTopRankings(topListMaintenance);

                                    ArrayList <Ranking> topListBroadcast = new ArrayList<>();
                                    // Broadcast items use the same mapping except that no display
                                    // score is set. setTopRankings has already run, so a failure
                                    // in this loop leaves the maintenance list published but not
                                    // the broadcast or combined lists.
                                    for (int i=0;i<jsonArrayB.length();i++){
                                        JSONObject in = jsonArrayB.getJSONObject(i);
                                        JSONObject indata = in.getJSONObject("data");
                                        Log.e("check_in", buildingId);
                                        Ranking notification = new Ranking();
                                        notification.setPosition(in.optInt("id"));
                                        notification.setSubtitle(in.optString("text"));
                                        notification.setDetail(in.optString("textFull"));
                                        notification.setIdentifier(in.optString("viewTime"));
                                        notification.setTitle(indata.optString("added"));
                                        topListBroadcast.add(notification);
                                    }
                                    Ranking.setRecentRankings(topListBroadcast);
                                    // The combined list keeps maintenance items first, then
                                    // broadcast items, each in server order; with 3 and 2 items,
                                    // indices 0 to 2 are maintenance and 3 to 4 broadcast.
                                    ArrayList<Ranking> all = new ArrayList<>();
                                    all.addAll(topListMaintenance);
                                    all.addAll(topListBroadcast);
                                    Ranking.setAllRankings(all);
                                    callback.onSuccess(null);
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
}
