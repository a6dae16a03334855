/*
 * Drives the bookings list against the server data held by AppHost. Each test signs in, opens the
 * list and lets the pending work finish. The tests then read the rows of a status tab, open a
 * booking's cancel prompt, and check both the screen and the server's bookings array. tab finds a
 * tab's RecyclerView by the status stored in its fragment's arguments.
 */
package com.melrerex.residentapp.Activity.Amenity.AmenityList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Amenity.AmenityList.fragments.AmenityListFragment;
import com.melrerex.residentapp.Activity.Amenity.NewAmenity.NewAmenityStep1;
import com.melrerex.residentapp.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class AmenityListActivityTest {
    private AppHost host;
    private AmenityListActivity list;

    @Before
    public void openTheList() throws Exception {
        host = new AppHost();
        host.signIn("anna", "harbour123");
        list = host.start(AmenityListActivity.class);
        // settle lets the requests and UI work started by the activity finish, so the tabs already
        // hold their rows when a test begins.
        AppHost.settle();
    }

    @After
    public void stopServer() {
        // Stops the host's server so the next test starts with fresh data.
        host.stop();
    }

    /** The list of the tab of that status. */
    private RecyclerView tab(String status) {
        // Returns null when no fragment has that status. A fragment without arguments would make
        // getArguments().getString throw.
        for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            if (status.equals(fragment.getArguments().getString(AmenityListFragment.SECTION_KEY))) {
                return fragment.getView().findViewById(R.id.rclAmenityList);
            }
        }
        return null;
    }

    private static String text(RecyclerView rows, int row, int id) {
        // Reads a laid-out child, so the row must be on screen; getChildAt counts visible rows,
        // not adapter positions.
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void showsMyBookingsByStatusAndStartsANewOne() {
        RecyclerView pending = tab("pending");
        // The pending tab holds one booking, so the other booking in the data must be in another
        // status.
        assertEquals(1, pending.getChildCount());
        assertEquals("Tennis court", text(pending, 0, R.id.lblTitle));
        assertEquals("Waiting for approval", text(pending, 0, R.id.lblSubTitle));
        assertEquals("21/12/2026", text(pending, 0, R.id.lblDate));
        assertEquals("08:00-09:00", text(pending, 0, R.id.lblTime));
        assertEquals("Function room", text(tab("confirm"), 0, R.id.lblTitle));

        // The add item in the menu opens the first step of a new booking.
        shadowOf(list).clickMenuItem(R.id.menu_add);
        assertEquals(NewAmenityStep1.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingAsksFirstThenDeletesTheBookingAndReloads() {
        tab("pending").getChildAt(0).findViewById(R.id.cardView).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button closes the prompt without touching the server, so booking 302 is
        // still in the server data.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.settle();
        assertFalse(ask.isShowing());
        assertNotNull(PortalServer.find(host.server.data.getAsJsonArray("bookings"), "id", 302));

        tab("pending").getChildAt(0).findViewById(R.id.cardView).performClick();
        // The positive button sends the cancel request. settle lets it finish and reload the list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();

        assertNull(PortalServer.find(host.server.data.getAsJsonArray("bookings"), "id", 302));
        assertEquals("The booking has been canceled!", ShadowToast.getTextOfLatestToast());
        // After the reload the adapter is empty, which shows the tab was refilled from the server
        // and not just hidden.
        assertEquals(0, tab("pending").getAdapter().getItemCount());
    }

    @Test
    public void aCancelThatFailsSaysSoAndKeepsTheBooking() {
        // Changing the stored booking's "token" makes the server side refuse the cancel sent for
        // this row.
        PortalServer.find(host.server.data.getAsJsonArray("bookings"), "id", 302).addProperty("token", "changed");
        tab("pending").getChildAt(0).findViewById(R.id.cardView).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();

        // The failure is shown in a message dialog, and the row stays in the tab.
        assertNotNull(AppHost.dialogMessage(list));
        assertEquals(1, tab("pending").getAdapter().getItemCount());
    }
}
