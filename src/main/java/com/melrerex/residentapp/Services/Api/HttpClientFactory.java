package com.melrerex.residentapp.Services.Api;

import android.content.Context;

import com.melrerex.residentapp.Services.UserSessionPreferences;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpClientFactory {

    /**
     * Every request made through the returned client goes through both interceptors added below,
     * in the order they are added.
     */
    public static OkHttpClient createHttpClient(Context context) {
        try {
            // Use the platform's default trust store to validate certificate chains
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform defaults rather than a custom
            // set of certificates.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            // Create an ssl socket factory with the default trust managers
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // log full request and response bodies
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            // add logging as last interceptor
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            // The first default trust manager is cast to X509TrustManager. If it is not one, a
            // ClassCastException ends up wrapped by the catch below.
            httpClient.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);
            // adds the session token, read when the request is sent, as RequestManager does; the
            // application context, since the client outlives the screen that built it
            final Context appContext = context.getApplicationContext();
            httpClient.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("Mba", UserSessionPreferences.getAccessToken(appContext)).build()));
            httpClient.addInterceptor(logging);

            return httpClient.build();

        } catch (Exception e) {
            // Any setup failure reaches callers unchecked, so createHttpClient never declares a
            // checked exception.
            throw new RuntimeException(e);
        }
    }

}
