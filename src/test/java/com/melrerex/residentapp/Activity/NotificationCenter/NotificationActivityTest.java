/*
 * Tests the notification centre. Opening an unread notification shows its detail and marks it read
 * on the server. The menu action marks every notification read. readOnServer reads the server's
 * JSON data directly, so the tests check what was actually saved, not just what the screen shows.
 */
package com.melrerex.residentapp.Activity.NotificationCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.melrerex.landmark.R;
import com.melrerex.residentapp.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {
    private AppHost host;
    private NotificationActivity centre;

    @Before
    public void openTheCentre() throws Exception {
        host = new AppHost();
        host.signIn("anna", "harbour123");
        centre = host.start(NotificationActivity.class);
        AppHost.settle();
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /**
     * A notification counts as read once its viewTime is anything but JSON null.
     */
    private boolean readOnServer(int id) {
        for (JsonElement notification : host.server.data.getAsJsonArray("notifications")) {
            if (notification.getAsJsonObject().get("id").getAsInt() == id) {
                return !notification.getAsJsonObject().get("viewTime").isJsonNull();
            }
        }
        // An id missing from the data fails the test instead of being reported as unread.
        throw new AssertionError("no notification " + id);
    }

    @Test
    public void openingAnUnreadNotificationShowsItAndMarksItRead() {
        RecyclerView list = centre.findViewById(R.id.rclNotifications);
        // tvUnreadNoti1 is checked before the click so the later read state is a change, not how
        // the screen started.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.tvUnreadNoti1).getVisibility());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.viewUnread).getVisibility());

        first.itemView.performClick();
        NotificationDetailActivity detail = (NotificationDetailActivity) host.follow(centre);
        AppHost.settle();

        assertEquals("The pool is closed on Friday from 8am to noon.", ((TextView) detail.findViewById(R.id.tvTittle)).getText().toString().trim());
        // This notification is not a maintenance one, so the button to a request stays INVISIBLE.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.btnGotoMR).getVisibility());
        assertTrue(readOnServer(1));
    }

    @Test
    public void markAllReadClearsBothDots() {
        // The menu click goes through the activity's shadow, as a real options-item selection
        // would.
        shadowOf(centre).clickMenuItem(R.id.markAllAsRead);
        AppHost.settle();

        assertTrue(readOnServer(1));
        assertTrue(readOnServer(2));
        assertEquals(View.INVISIBLE, centre.findViewById(R.id.tvUnreadNoti1).getVisibility());
        // Both unread indicators must clear, one per tab, not only the one on screen.
        assertEquals(View.INVISIBLE, centre.findViewById(R.id.tvUnreadNoti2).getVisibility());
    }
}
