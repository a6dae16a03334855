/*
 * Tests the maintenance list screen: a ViewPager of three tabs, each a fragment with its own
 * RecyclerView of requests from the host's server data. tab() selects a page and looks up its
 * fragment, and text() scrolls a row into view before reading it. One test adds ten older requests
 * to check a first page of ten and a further page loaded at the end, then opens a request from the
 * Current tab. The other checks each tab's title and its single row.
 */
package com.melrerex.residentapp.Activity.Maintenance.MaintenanceList;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Maintenance.MaintenanceDetail.MantenanceDetailActivity;
import com.melrerex.residentapp.AppHost;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceListActivityTest {
    private AppHost host;
    private MaintenanceListActivity list;

    @Before
    public void signIn() throws Exception {
        host = new AppHost();
        host.signIn("anna", "harbour123");
    }

    @After
    public void stopServer() {
        host.stop();
    }

    private void open() {
        list = host.start(MaintenanceListActivity.class);
        AppHost.settle();
    }

    private RecyclerView tab(int position) {
        ViewPager pager = list.findViewById(R.id.viewPager);
        // Selecting the page and settling lets the pager create its fragment before the lookup
        // below.
        pager.setCurrentItem(position);
        AppHost.settle();
        // This is the tag FragmentPagerAdapter gives a page's fragment, so the fragment is found
        // without holding the adapter.
        String tag = "android:switcher:" + pager.getId() + ":" + position;
        return list.getSupportFragmentManager().findFragmentByTag(tag).requireView().findViewById(R.id.rclMaintenance);
    }

    private static String text(RecyclerView rows, int position, int id) {
        // Rows far down aren't bound until scrolled to, and findViewHolderForAdapterPosition would
        // give null.
        rows.scrollToPosition(position);
        AppHost.settle();
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theNextPageComesOnScrollingToTheEndAndATapOpensTheRequest() {
        JsonArray requests = host.server.data.getAsJsonArray("maintenance");
        for (int day = 1; day <= 10; day++) {
            // Ten copies of the request at index 1, with ids 101 to 110 and earlier dates.
            // Together with the seeded pending request they make eleven in Pending, one more than
            // the first page holds.
            JsonObject older = requests.get(1).getAsJsonObject().deepCopy();
            older.addProperty("id", 100 + day);
            older.addProperty("date", String.format("2026-10-%02d", day));
            requests.add(older);
        }
        open();
        RecyclerView pending = tab(0);
        // Only ten of the eleven arrive at first. Row 0 is the seeded Electrical request, the
        // newest, so rows run newest first.
        assertEquals(10, pending.getAdapter().getItemCount());
        assertEquals("Electrical", text(pending, 0, R.id.lblTitle));
        assertEquals("12/12/2026", text(pending, 0, R.id.lblDate));

        // Scrolling to position 9, the last loaded row, loads the next page, which adds the single
        // remaining request, the oldest copy, as position 10.
        pending.scrollToPosition(9);
        AppHost.settle();
        assertEquals(11, pending.getAdapter().getItemCount());
        assertEquals("01/10/2026", text(pending, 10, R.id.lblDate));

        RecyclerView current = tab(1);
        current.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView).performClick();
        List<Intent> started = AppHost.started(list);
        Intent detail = started.get(started.size() - 1);
        assertEquals(MantenanceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped Current request is 55, the same one the detail tests open, passed under
        // id_key.
        assertEquals(55, detail.getIntExtra("id_key", 0));
    }

    @Test
    public void eachTabShowsTheRequestsOfItsSection() {
        open();
        TabLayout tabs = list.findViewById(R.id.topTabBar);
        // For each tab: its title, then the category in lblTitle and the status in lblSubTitle of
        // its single row.
        String[][] shown = {{"Pending", "Electrical", "Pending"}, {"Current", "Plumbing", "In progress"}, {"Completed", "Appliances", "Completed"}};
        for (int i = 0; i < 3; i++) {
            RecyclerView rows = tab(i);
            assertEquals(shown[i][0], tabs.getTabAt(i).getText().toString());
            assertEquals(1, rows.getAdapter().getItemCount());
            assertEquals(shown[i][1], text(rows, 0, R.id.lblTitle));
            assertEquals(shown[i][2], text(rows, 0, R.id.lblSubTitle));
        }
        RecyclerView current = tab(1);
        // Only the Current row is checked for a visible case number.
        assertEquals(View.VISIBLE, current.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.valueCaseNo).getVisibility());
        assertEquals("#1055", text(current, 0, R.id.valueCaseNo));
    }
}
