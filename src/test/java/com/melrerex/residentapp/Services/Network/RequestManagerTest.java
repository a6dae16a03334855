/*
 * Each test points resident.server at its own loopback HttpServer, calls an app API, and records
 * both what reached the server and what the callbacks received. The handler thread writes the
 * request into atomic fields, and the test thread reads them only after awaitOutcome has seen a
 * callback. status and reply are set before the call, so the server answers as that test needs.
 */
package com.melrerex.residentapp.Services.Network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.android.volley.ServerError;
import com.melrerex.residentapp.AppHost;
import com.melrerex.residentapp.Services.UserSessionPreferences;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import app.notification.NotificationService;
import app.resident.core.error.StringRequest;
import e.d.a.b.c.resident.ResidentApi;
import e.d.a.b.model.ImagePart;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Requests go out on Volley's threads to a server on this machine; replies come back on the
 * main looper, which the test idles.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    private HttpServer server;
    /**
     * Written on the server's thread and read on the test thread; holds the last request received.
     */
    private final AtomicReference<HttpExchange> seen = new AtomicReference<>();
    /**
     * Read as ISO-8859-1 so every byte maps to one char; the image bytes of a multipart body then
     * cannot break the text search.
     */
    private final AtomicReference<String> seenBody = new AtomicReference<>();
    /**
     * Volatile so the handler thread sees a value that the test set before sending its request.
     */
    private volatile int status = 200;
    private volatile String reply = "{\"state\":200}";
    /**
     * The success value or the error object itself; the first non-null value ends awaitOutcome.
     */
    private final AtomicReference<Object> outcome = new AtomicReference<>();
    private Application context;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is read in full before replying, while the exchange is still open.
            seenBody.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            seen.set(exchange);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // A fixed-length reply whose length is the UTF-8 byte count, not the string length.
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            // Closing ends the exchange, so the client sees a complete response.
            exchange.close();
        });
        server.start();
        System.setProperty("resident.server", "http://127.0.0.1:" + server.getAddress().getPort());
        context = RuntimeEnvironment.getApplication();
        // Drops any queue that an earlier test built for another port.
        AppHost.forgetRequestQueue();
        // Every request in these tests should carry this value in its Mba header.
        UserSessionPreferences.setAccessToken(context, "token-1");
    }

    @After
    public void stopServer() {
        System.clearProperty("resident.server");
        server.stop(0);
    }

    private Object awaitOutcome() throws InterruptedException {
        // Up to 500 rounds of about 10 ms, roughly five seconds; null is returned if no callback
        // ran, and the assertions then fail.
        for (int i = 0; i < 500 && outcome.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return outcome.get();
    }

    private void registerDevice() {
        // The success callback stores "ok"; the error callback stores the error object itself.
        new NotificationService().registerDevice(context, "push-1", ok -> outcome.set("ok"), outcome::set);
    }

    @Test
    public void sendsTheTokenAndTheJsonBody() throws Exception {
        registerDevice();

        assertEquals("ok", awaitOutcome());
        assertEquals("PUT", seen.get().getRequestMethod());
        assertEquals("/v2/notification", seen.get().getRequestURI().getPath());
        assertEquals("token-1", seen.get().getRequestHeaders().getFirst("Mba"));
        // The body is the assertion message, so a failure shows what was actually sent.
        assertTrue(seenBody.get(), seenBody.get().contains("\"token\":\"push-1\""));
    }

    @Test
    public void aRefusalCarriesTheServersMessage() throws Exception {
        // The HTTP status stays 200; only the JSON state says the request was refused.
        reply = "{\"state\":401,\"message\":\"Session expired\"}";
        registerDevice();

        Object error = awaitOutcome();
        assertTrue(error instanceof StringRequest);
        assertEquals("Session expired", ((StringRequest) error).getMessage());
    }

    @Test
    public void anHttpErrorReachesTheCallerAsVolleysError() throws Exception {
        // The body stays the default {"state":200}, so only the HTTP status is an error here.
        status = 500;
        registerDevice();

        assertTrue(awaitOutcome() instanceof ServerError);
    }

    @Test
    public void aMultipartBodyNamesItsBoundaryAndCarriesTheToken() throws Exception {
        reply = "{\"state\":200,\"data\":{\"url\":\"http://photos/1.png\"}}";
        // A 2x2 bitmap keeps the uploaded part small.
        Bitmap photo = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        new ResidentApi().uploadAvatar(context, new ImagePart(photo, "me.png", "image/png"), outcome::set, outcome::set);

        assertEquals("http://photos/1.png", awaitOutcome());
        String contentType = seen.get().getRequestHeaders().getFirst("Content-Type");
        // 9 is the length of "boundary=". For example, "multipart/form-data; boundary=xyz" gives
        // "xyz".
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
        assertTrue(contentType.startsWith("multipart/form-data"));
        // Each part begins with two dashes, the boundary and a CRLF, followed by its headers.
        assertTrue(seenBody.get().contains("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"me.png\""));
        assertEquals("token-1", seen.get().getRequestHeaders().getFirst("Mba"));
    }
}
