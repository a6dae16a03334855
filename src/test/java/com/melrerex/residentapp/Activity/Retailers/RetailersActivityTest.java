/*
 * Tests the retailers screen. It lists each retailer's image, a tap opens the retailer's site
 * through ACTION_VIEW, and a reply without retailers produces a readable error. The last test
 * replaces every server reply before starting a second copy of the screen, so the first copy's
 * data is not involved.
 */
package com.melrerex.residentapp.Activity.Retailers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetailersActivityTest {
    private AppHost host;
    private RetailersActivity retailers;

    @Before
    public void openTheRetailers() throws Exception {
        host = new AppHost();
        host.signIn("anna", "harbour123");
        retailers = host.start(RetailersActivity.class);
        AppHost.settle();
    }

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void showsTheRetailersImages() {
        assertEquals(2, ((RecyclerView) retailers.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // A non-null drawable shows the row's image was set. The test does not check its content.
        assertNotNull(((ImageView) AppHost.row(retailers, R.id.recyclerView, 1).findViewById(R.id.iconFunctional)).getDrawable());
    }

    @Test
    public void aTapOpensTheRetailersSite() {
        AppHost.row(retailers, R.id.recyclerView, 1).performClick();

        // The tap starts an outside activity, and the shadow records it instead of launching
        // anything.
        Intent site = shadowOf(retailers).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://quayflorist.example/", site.getDataString());
    }

    @Test
    public void aReplyWithoutRetailersSaysItCouldNotBeRead() throws Exception {
        // Every request now gets a reply with state 401 and no retailers field, which the screen
        // must treat as unreadable.
        host.answerEveryRequestWith("{\"state\": 401, \"message\": \"Please sign in again.\"}");
        RetailersActivity again = host.start(RetailersActivity.class);
        AppHost.settle();

        assertEquals("The server sent a reply that could not be read.", AppHost.dialogMessage(again));
    }
}
