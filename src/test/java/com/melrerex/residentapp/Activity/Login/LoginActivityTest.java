/*
 * Exercises sign-in against the host's server. A good password keeps an access token, stores the
 * resident, branch and membership records and opens the dashboard. A refused one shows the
 * server's message and keeps nothing. A kept session makes a newly started login screen forward to
 * the dashboard and finish itself. Each test builds its own host in setup and stops it afterwards.
 */
package com.melrerex.residentapp.Activity.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melrerex.residentapp.Activity.Dashboard.DashboardActivity;
import com.melrerex.residentapp.AppHost;
import com.melrerex.residentapp.Services.UserSessionPreferences;

import app.realm.Branch;
import app.realm.Membership;
import app.realm.Resident;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private AppHost host;

    @Before
    public void startServer() throws Exception {
        host = new AppHost();
    }

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void signingInKeepsTheSessionAndOpensTheDashboard() {
        LoginActivity login = host.signIn("anna", "harbour123");

        // The dashboard must be the first intent the login screen started after a successful
        // sign-in.
        List<Intent> opened = AppHost.started(login);
        assertEquals(DashboardActivity.class.getName(), opened.get(0).getComponent().getClassName());
        // The refused case below also checks isEmpty on the same call, so with no session this
        // returns an empty string rather than null, and emptiness is how a missing token shows.
        assertFalse(UserSessionPreferences.getAccessToken(login).isEmpty());
        assertEquals("Anna Lee", Resident.findFirst().getFullName());
        assertEquals(1, Branch.findFirst().getIdValue());
        assertEquals(101, Membership.findFirst().getIdValue());
    }

    @Test
    public void aRefusedSignInShowsTheServersMessageAndKeepsNothing() {
        LoginActivity login = host.signIn("anna", "wrong");

        assertEquals("The user name or password is not right.", AppHost.dialogMessage(login));
        assertTrue(UserSessionPreferences.getAccessToken(login).isEmpty());
        assertNull(Resident.findFirst());
    }

    @Test
    public void aKeptSessionGoesStraightToTheDashboard() {
        // This sign-in leaves a session behind, and the second login screen is expected to find it
        // instead of asking again.
        host.signIn("anna", "harbour123");

        LoginActivity again = host.start(LoginActivity.class);

        assertTrue(again.isFinishing());
        assertEquals(DashboardActivity.class.getName(), AppHost.started(again).get(0).getComponent().getClassName());
    }
}
