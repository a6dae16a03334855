/*
 * Tests a maintenance notification's detail screen. The helper opens the centre, moves the pager
 * to its second page, and clicks the first notification there. The first test follows the button
 * to the linked maintenance request and then shares the notification's text. The second edits the
 * server data so the notification points at no request, which must hide the button.
 */
package com.melrerex.residentapp.Activity.NotificationCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Maintenance.MaintenanceDetail.MantenanceDetailActivity;
import com.melrerex.residentapp.AppHost;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class NotificationDetailActivityTest {
    private AppHost host;

    @Before
    public void signIn() throws Exception {
        host = new AppHost();
        host.signIn("anna", "harbour123");
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /** The first notification of the centre's maintenance tab, opened. */
    private NotificationDetailActivity openTheFirstMaintenanceNotification() {
        NotificationActivity centre = host.start(NotificationActivity.class);
        AppHost.settle();
        ViewPager pager = centre.findViewById(R.id.vPager);
        // Page 1 holds the maintenance notifications. settle lets the pager lay that page out
        // before its list is searched.
        pager.setCurrentItem(1);
        AppHost.settle();
        // The list is taken from the pager's second child, so this assumes the children are in
        // page order.
        RecyclerView maintenance = pager.getChildAt(1).findViewById(R.id.rclNotifications);
        maintenance.findViewHolderForAdapterPosition(0).itemView.performClick();
        NotificationDetailActivity detail = (NotificationDetailActivity) host.follow(centre);
        AppHost.settle();
        return detail;
    }

    @Test
    public void aMaintenanceNotificationOpensItsRequestAndSharesItsText() {
        NotificationDetailActivity detail = openTheFirstMaintenanceNotification();

        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnGotoMR).getVisibility());
        detail.findViewById(R.id.btnGotoMR).performClick();
        MantenanceDetailActivity request = (MantenanceDetailActivity) host.follow(detail);
        // The request screen loads on its own, and its mainView turns VISIBLE only once that is
        // done. The id is read after that.
        AppHost.waitFor(() -> request.findViewById(R.id.mainView).getVisibility() == View.VISIBLE);
        assertEquals("55", ((TextView) request.findViewById(R.id.tvRequestIdValue)).getText().toString());

        shadowOf(detail).clickMenuItem(R.id.sharenoti);
        List<Intent> started = AppHost.started(detail);
        // Sharing starts a chooser, so the actual send intent is the one wrapped in its
        // EXTRA_INTENT.
        Intent send = started.get(started.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Your request #55 is being worked on", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aMaintenanceNotificationWithNoRequestHasNoButtonToOne() {
        // An itemId of "--" is not a request id, so the detail must not offer a way to one.
        PortalServer.find(host.server.data.getAsJsonArray("notifications"), "id", 2).addProperty("itemId", "--");

        assertEquals(View.INVISIBLE, openTheFirstMaintenanceNotification().findViewById(R.id.btnGotoMR).getVisibility());
    }
}
