/*
 * Lazily builds one shared Retrofit instance whose base URL is the configured server plus /v1/,
 * decoding JSON with Gson and sending through HttpClientFactory's OkHttp client.
 */
package com.melrerex.residentapp.Services.Api;

import android.content.Context;

import com.melrerex.residentapp.Services.Network.UrlBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {
    private static Retrofit client = null;

    public static Retrofit getClient(Context context) {
        // Only the first call builds the client; the context passed on later calls is not used.
        if (client == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(UrlBuilder.serverOr("https://api.residence-portal.example") + "/v1/");
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.client(HttpClientFactory.createHttpClient(context));

            client = builder.build();
        }
        return client;
    }
}
