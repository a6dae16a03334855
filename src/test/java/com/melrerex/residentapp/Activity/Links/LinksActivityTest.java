/*
 * Checks under Robolectric that a signed-in resident sees the links list with two rows, the first
 * showing an image, and that tapping that row starts a VIEW intent for its site. Setup signs in,
 * starts the screen and waits for the list to get an adapter before any test reads its rows.
 */
package com.melrerex.residentapp.Activity.Links;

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
public class LinksActivityTest {
    private AppHost host;
    private LinksActivity links;

    @Before
    public void openTheLinks() throws Exception {
        host = new AppHost();
        host.signIn("anna", "harbour123");
        links = host.start(LinksActivity.class);
        // The tests read the item count and bound rows, which only exist once the RecyclerView has
        // an adapter, so setup blocks until one is set and then lets pending work finish.
        AppHost.waitFor(() -> ((RecyclerView) links.findViewById(R.id.rclLinks)).getAdapter() != null);
        AppHost.settle();
    }

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void showsTheLinksImages() {
        assertEquals(2, ((RecyclerView) links.findViewById(R.id.rclLinks)).getAdapter().getItemCount());
        assertNotNull(((ImageView) AppHost.row(links, R.id.rclLinks, 0).findViewById(R.id.iconFunctional)).getDrawable());
    }

    @Test
    public void aTapOpensTheLinksSite() {
        AppHost.row(links, R.id.rclLinks, 0).performClick();

        // getNextStartedActivity hands back the oldest intent the activity started that no earlier
        // call has consumed, so the row click must be the first launch the test sees.
        Intent site = shadowOf(links).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://council.example/", site.getDataString());
    }
}
