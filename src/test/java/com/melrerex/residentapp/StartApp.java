/*
 * Runs the app end to end in one test. It opens the sign-in screen, or signs in when start.user is
 * given, then waits for the screen's requests and saves a PNG. If sign-in led to the dashboard, it
 * follows it, lets delayed work run, takes the reopened dashboard when there is one, and saves
 * that too.
 */
package com.melrerex.residentapp;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.melrerex.residentapp.Activity.Dashboard.DashboardActivity;
import com.melrerex.residentapp.Activity.Login.LoginActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a resident would: its launcher, under Robolectric, against the stand-in
 * server (started here with its sample data, unless -Dresident.server names one), and saves a
 * picture of each screen it shows in target/screens. With -Dstart.user and -Dstart.password it
 * signs in and goes on to the dashboard.
 *
 * Run: mvn test -Dtest=StartApp [-Dstart.user=anna -Dstart.password=harbour123]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Starts the PortalServer unless resident.server is already set.
        AppHost host = new AppHost();
        try {
            String user = System.getProperty("start.user");
            // Without start.user only the sign-in screen opens; a missing start.password counts as
            // an empty one.
            LoginActivity login = user == null ? host.start(LoginActivity.class)
                    : host.signIn(user, System.getProperty("start.password", ""));
            AppHost.settle();
            System.out.println("Sign-in screen: " + AppHost.screenshot(login, "login"));
            // Null when the sign-in screen started nothing, for example after a refused sign-in.
            Activity next = host.follow(login);
            if (next instanceof DashboardActivity) {
                AppHost.settle();
                // The first dashboard of a process opens again once it has the building's features.
                ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
                Activity again = host.follow(next);
                // Keeps the first dashboard when it did not open another one.
                next = again instanceof DashboardActivity ? again : next;
                AppHost.settle();
                System.out.println("Dashboard: " + AppHost.screenshot(next, "dashboard"));
            }
            assertNotNull(login.getWindow().getDecorView());
        } finally {
            // Stops the server even when a step above throws.
            host.stop();
        }
    }
}
