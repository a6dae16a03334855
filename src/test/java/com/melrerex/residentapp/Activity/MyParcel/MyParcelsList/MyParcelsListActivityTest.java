/*
 * Tests the resident's parcel list, a parcel's detail screen and its signature popup against the
 * local server that AppHost runs. setUp signs in and opens the list. open clicks a row and follows
 * into the detail, which is cast to FragmentActivity so the popup can be found through its support
 * fragment manager. Row 0 is the incoming parcel and row 1 the delivered one, so the tests rely on
 * the list being ordered newest first.
 */
package com.melrerex.residentapp.Activity.MyParcel.MyParcelsList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.AppHost;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyParcelsListActivityTest {
    private AppHost host;
    private MyParcelsListActivity parcels;

    @Before
    public void openMyParcels() throws Exception {
        host = new AppHost();
        host.signIn("anna", "harbour123");
        parcels = host.start(MyParcelsListActivity.class);
        AppHost.settle();
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /**
     * Reads the holder without scrolling, so it only works for rows already on screen. Both
     * parcels fit there.
     */
    private View row(int position) {
        return ((RecyclerView) parcels.findViewById(R.id.rclParcelsList)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int icon(View view) {
        // The drawable's shadow reports the resource id it was created from. This lets the test
        // compare against R.drawable constants instead of comparing images.
        return shadowOf(((ImageView) view.findViewById(R.id.imgParcel)).getDrawable()).getCreatedFromResId();
    }

    private FragmentActivity open(int position) {
        row(position).findViewById(R.id.background).performClick();
        // The cast to FragmentActivity is needed by the signature test, which looks the popup up
        // through getSupportFragmentManager.
        FragmentActivity detail = (FragmentActivity) host.follow(parcels);
        AppHost.settle();
        return detail;
    }

    @Test
    public void listsMyParcelsNewestFirstIncomingOrDelivered() {
        assertEquals(2, ((RecyclerView) parcels.findViewById(R.id.rclParcelsList)).getAdapter().getItemCount());
        assertEquals("12/12/2026, 9:40AM", text(row(0), R.id.txtReceived));
        assertEquals("Incoming", text(row(0), R.id.txtStatus));
        // Incoming rows use ic_parcel_not_diliver and delivered rows use ic_parcel_diliver, with
        // the resource names spelled as they stand.
        assertEquals(R.drawable.ic_parcel_not_diliver, icon(row(0)));
        assertEquals("01/12/2026, 10:20AM", text(row(1), R.id.txtReceived));
        assertEquals("Delivered", text(row(1), R.id.txtStatus));
        assertEquals(R.drawable.ic_parcel_diliver, icon(row(1)));
    }

    @Test
    public void aDeliveredParcelShowsWhoCollectedItAndWhen() {
        View detail = open(1).getWindow().getDecorView();

        assertEquals("Delivered", text(detail, R.id.txtStatus));
        assertEquals("01/12/2026, 10:20AM", text(detail, R.id.txtReceived));
        // The collection block shows only for a delivered parcel. The incoming test below expects
        // it GONE.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.viewCollect).getVisibility());
        assertEquals("Anna Lee", text(detail, R.id.txtCollector));
        assertEquals("02/12/2026, 6:05PM", text(detail, R.id.txtCollectDate));
        assertEquals("Mia Chen", text(detail, R.id.txtStaffName));
        assertEquals("01/12/2026, 10:25AM", text(detail, R.id.txtSentDate));
        assertEquals("Left at the front desk", text(detail, R.id.txtComment));
    }

    @Test
    public void anIncomingParcelHidesTheCollectionAndANullComment() {
        View detail = open(0).getWindow().getDecorView();

        assertEquals("Incoming", text(detail, R.id.txtStatus));
        assertEquals(View.GONE, detail.findViewById(R.id.viewCollect).getVisibility());
        assertEquals("Leo Park", text(detail, R.id.txtStaffName));
        // A null comment from the server has to appear as empty text, not as the word null.
        assertEquals("", text(detail, R.id.txtComment));
    }

    @Test
    public void theSignatureOfACollectedParcelOpensInItsPopup() throws Exception {
        FragmentActivity detail = open(1);
        detail.findViewById(R.id.btnViewSignature).performClick();
        AppHost.settle();

        // The popup is found by the tag "TAG". If the detail screen shows it under any other tag,
        // this lookup returns null and the next line throws.
        DialogFragment popup = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("TAG");
        assertTrue(popup.getDialog().isShowing());
        // The WebView's last loaded URL is read from its shadow. It must be the signature path of
        // parcel 71 on the running server.
        String url = shadowOf((WebView) popup.getDialog().findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(host.server.address() + "/v1/resident/parcel/71/signature", url);
        // A real HTTP request to that URL then proves the server answers it with a PNG, not just
        // that some URL was loaded.
        HttpURLConnection signature = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, signature.getResponseCode());
        assertEquals("image/png", signature.getContentType());
    }
}
