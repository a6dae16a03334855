/*
 * Fetches two things: the latest app version shown on a store page, and the current weather for a
 * branch. Both public methods run inside runInBackground and report only through their success and
 * error callbacks. The version path starts VersionCheckTask, which scrapes the page with Jsoup,
 * and waits for its result. The weather path builds a query URL from the branch, sends it through
 * RequestManager and reduces the JSON reply to a WeatherInfo holding a description and a
 * whole-number temperature.
 */
package app.api.weather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.realm.Branch;
import com.melrerex.residentapp.Services.Network.RequestHeaders;
import com.melrerex.residentapp.Services.Network.RequestManager;
import com.melrerex.residentapp.Services.Network.UrlBuilder;

import app.common.core.data.weather.WeatherInfo;
import e.d.a.b.task.ContextTask;
import app.core.client.error.InvalidResponseException;
import app.core.client.error.NoContextException;
import app.core.client.util.ParsingUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WeatherService extends ContextTask {

    @SuppressLint("StaticFieldLeak")
    public class VersionCheckTask extends AsyncTask<String, String, String> {

        /**
         * Each pass of the loops below overwrites this field. The result is the text of the last
         * sibling of the last matching element, or null when nothing matches or the connection
         * fails.
         */
        private String latestVersion;

        // Reads the store page and keeps the text of the elements next to "Current Version".
        @Override
        protected String doInBackground(String... params) {
            try {
                Connection connection = Jsoup.connect(UrlBuilder.serverOr("https://play.google.com") + "/store/apps/details?id=com.example.buildingapp&hl=en");
                // The request gives up after 30 seconds. A timeout arrives as an IOException and
                // leaves the result null.
                connection.timeout(30 * 1000);
                connection.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
                connection.referrer("http://www.google.com");
                Element document = connection.get();
                if (document != null) {
                    for (Element ele : document.getElementsContainingOwnText("Current Version")) {
                        if (ele.siblingElements() != null) {
                            for (Element content : ele.siblingElements()) {
                                latestVersion = content.text();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return latestVersion;
        }
    }

    /**
     * Blocks the background work on the task's get(), so the callback runs only after the scrape
     * ends. When a context exists, success is called in every case: with "--" when get throws, and
     * with null when the task found no version.
     */
    public void fetchAppVersion(Context context, SuccessCallback<String> success, ErrorCallback error) {
        runInBackground(context, readyContext -> {
            if (readyContext != null) {
                String latestVersion = "--";
                VersionCheckTask task = new VersionCheckTask();
                try {
                    latestVersion = task.execute().get();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                success.onSuccess(latestVersion);
            } else {
                error.onError(new NoContextException());
            }
        });
    }

    public void fetchWeather(Context context, Branch branch, SuccessCallback<WeatherInfo> success, ErrorCallback error) {
        runInBackground(context, readyContext-> {
            if (readyContext != null) {
                String city;
                StringBuilder ci = new StringBuilder();
                // If the suburb value is the literal text "null", the query uses the postcode as a
                // q= term; any other suburb value is sent as an id= term. For a suburb value of
                // 123 the URL ends in units=metric&id=123.
                if (branch.getSuburbValue().equals("null")) {
                    ci.append(UrlBuilder.serverOr("https://api.openweathermap.org")).append("/data/2.5/weather?APPID=YOUR_OPENWEATHERMAP_APP_ID&units=metric&")
                            .append("q=")
                            .append(branch.getPostcodeValue());
                } else {
                    ci.append(UrlBuilder.serverOr("https://api.openweathermap.org")).append("/data/2.5/weather?APPID=YOUR_OPENWEATHERMAP_APP_ID&units=metric&")
                            .append("id=")
                            .append(branch.getSuburbValue());
                }
                city = ci.toString();
                // Logs the query without the app id.
                Log.e("check", city.substring(city.indexOf("units=")));
                Map<String, String> headers = new RequestHeaders().getHeaders();
                RequestManager rm = RequestManager.getInstance(readyContext);
                rm.get(city, headers, response-> {
                    try {
                        Object value = new JSONTokener(response).nextValue();

                        if (value instanceof JSONObject) {

                            JSONObject jsonObject = (JSONObject) value;
                            JSONArray weatherArray = jsonObject.optJSONArray("weather");
                            // An empty weather array makes getJSONObject throw JSONException. A
                            // missing weather or main key leads to a NullPointerException. The
                            // catch below turns both into an error callback.
                            JSONObject jsonObject1 = weatherArray.getJSONObject(0);

                            String description = jsonObject1.optString("description");
                            description = ParsingUtils.formatText(description);
                            String temperature = jsonObject.optJSONObject("main").optString("temp");

                            // Cuts the text at the decimal point instead of rounding: "12.7"
                            // becomes "12" and "-3.5" becomes "-3". A value with no point is kept
                            // as is.
                            if (temperature.contains(".")) {
                                int sepPosition = temperature.indexOf(".");
                                temperature = temperature.substring(0, sepPosition);
                            }
                            WeatherInfo weatherInfo = new WeatherInfo();
                            weatherInfo.status = description;
                            weatherInfo.temperature = temperature;
                            success.onSuccess(weatherInfo);
                        } else {
                            throw new InvalidResponseException();
                        }


                    } catch (JSONException | InvalidResponseException | NullPointerException e) {
                        error.onError(e);
                    }
                }, error::onError);

            } else {
                error.onError(new NoContextException());
            }
        });
    }

}
