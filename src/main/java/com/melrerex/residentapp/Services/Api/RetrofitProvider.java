package com.melrerex.residentapp.Services.Api;

import android.content.Context;

import m.m_2;
import m.p.a.a;

public class RetrofitProvider {
    private static m_2 client = null;

    /**
     * Builds the client once. Later calls return the same instance and ignore the context they
     * pass in.
     */
    public static m_2 getClient(Context context) {
        if (client == null) {
            m_2.b builder = new m_2.b();
            builder.b("https://api.residence-portal.example/v1/");
            builder.a(a.d());
            builder.f(HttpClientFactory.createHttpClient(context));

            // Cached in a static field, so it lives as long as the process.
            client = builder.d();
        }
        return client;
    }
}
