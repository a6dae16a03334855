/*
 * Checks the dashboard reached after sign-in: push registration, sign-out on a refused
 * registration, the update prompt, the header, the feature tiles, the announcement popup, the
 * notification badge and the drawer. Setup signs in through the login screen. Each test reaches
 * the dashboard by following the activity that login started, then settles pending work. Many
 * tests first edit the server data held by the host so the dashboard loads a chosen state, which
 * is why those edits come before open(). The tile test needs a second dashboard, reached by idling
 * the main looper for eight seconds and following the one that the first dashboard started.
 */
package com.melrerex.residentapp.Activity.Dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Amenity.AmenityList.AmenityListActivity;
import com.melrerex.residentapp.Activity.BusinessDirectory.BusinessDirectoryCategory.BusinessDirectoryCategoryActivity;
import com.melrerex.residentapp.Activity.Dashboard.Popup.AnouncementPopup;
import com.melrerex.residentapp.Activity.DocumentsAndForms.DocumentsAndFormsActivity;
import com.melrerex.residentapp.Activity.Links.LinksActivity;
import com.melrerex.residentapp.Activity.Login.LoginActivity;
import com.melrerex.residentapp.Activity.Maintenance.MaintenanceList.MaintenanceListActivity;
import com.melrerex.residentapp.Activity.MyKeys.MyKeysList.MyKeysListActivity;
import com.melrerex.residentapp.Activity.MyParcel.MyParcelsList.MyParcelsListActivity;
import com.melrerex.residentapp.Activity.NoticeBoard.NoticeBoardList.NoticeBoardListActivity;
import com.melrerex.residentapp.Activity.NotificationCenter.NotificationActivity;
import com.melrerex.residentapp.Activity.Profile.ProfileActivity;
import com.melrerex.residentapp.Activity.Retailers.RetailersActivity;
import com.melrerex.residentapp.Activity.Staff.StaffListActivity;
import com.melrerex.residentapp.AppHost;
import com.melrerex.residentapp.Services.PushNotificationService;
import com.melrerex.residentapp.Services.UserSessionPreferences;

import app.common.core.data.model.realm.License;
import io.realm.Realm;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    private AppHost host;
    private LoginActivity login;

    @Before
    public void signIn() throws Exception {
        host = new AppHost();
        // The returned login activity is kept because the dashboard is reached by following
        // whatever it started.
        login = host.signIn("anna", "harbour123");
    }

    @After
    public void stopServer() {
        host.stop();
    }

    private DashboardActivity open() {
        // The cast fails if login started anything other than the dashboard.
        DashboardActivity dashboard = (DashboardActivity) host.follow(login);
        AppHost.settle();
        return dashboard;
    }

    /**
     * The first dashboard of a process has no feature flags yet; it fetches them, fails, and
     * opens again eight seconds later with the tiles.
     */
    private DashboardActivity openWithTiles() {
        DashboardActivity first = open();
        // Advances the paused main looper by eight seconds, so the delayed reopening is posted and
        // run.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        DashboardActivity second = (DashboardActivity) host.follow(first);
        AppHost.settle();
        return second;
    }

    private static AlertDialog updatePrompt() {
        // Returns the first AlertDialog shown since the last reset, or null when none was shown;
        // dialogs of other types are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void registersThisInstallForPushes() {
        open();

        // Registration is read back from the device object stored on the first resident in the
        // server data.
        JsonObject device = host.server.data.getAsJsonArray("residents").get(0).getAsJsonObject().getAsJsonObject("device");
        assertEquals("android", device.get("os").getAsString());
        assertTrue(device.get("token").getAsString().length() > 0);
    }

    @Test
    public void aRefusedRegistrationWhileOnlineSignsOut() {
        // Stored before the dashboard opens, so its registration is sent with a token the server
        // refuses.
        UserSessionPreferences.setAccessToken(login, "expired");
        DashboardActivity dashboard = open();

        // Signing out leaves the stored token empty rather than null, and a login screen appears
        // among the started intents.
        assertTrue(UserSessionPreferences.getAccessToken(dashboard).isEmpty());
        assertTrue(AppHost.started(dashboard).stream().anyMatch(i -> i.getComponent().getClassName().equals(LoginActivity.class.getName())));
    }

    @Test
    public void aNewerVersionIsOfferedAndCancelStopsTheChecks() {
        // A latest version newer than the app's makes the dashboard show the update prompt.
        host.server.data.addProperty("latestVersion", "1.1.0");
        open();

        AlertDialog prompt = updatePrompt();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idles the looper so the cancel handler's work finishes before the stored License row is
        // looked up.
        ShadowLooper.idleMainLooper();
        try (Realm realm = Realm.getDefaultInstance()) {
            assertNotNull(realm.where(License.class).findFirst());
        }

        // Clears the recorded dialogs, so updatePrompt sees only what the second dashboard shows;
        // null then means no prompt came back after cancel.
        ShadowDialog.reset();
        host.start(DashboardActivity.class);
        AppHost.settle();
        assertNull(updatePrompt());
    }

    @Test
    public void theHeaderShowsTheBuildingAndItsWeather() {
        DashboardActivity dashboard = open();

        assertEquals("SYDNEY", text(dashboard, R.id.tvPlace));
        assertEquals("Harbour View Residences", text(dashboard, R.id.tvBuilding));
        assertEquals("Light rain", text(dashboard, R.id.tvStatus));
        // The temperature carries the degrees Celsius sign as its unit.
        assertEquals("21\u2103", text(dashboard, R.id.tvTemp));
    }

    @Test
    public void thePhotoOpensTheProfile() {
        DashboardActivity dashboard = open();

        dashboard.findViewById(R.id.imgUserProfile).performClick();

        List<Intent> opened = AppHost.started(dashboard);
        assertEquals(ProfileActivity.class.getName(), opened.get(opened.size() - 1).getComponent().getClassName());
    }

    @Test
    public void theTilesFollowTheBuildingsFeaturesAndOpenTheirScreens() {
        // Turning off booking for the building keyed "1" must remove the amenity tile, which is
        // why the nine expected screens leave out the amenity list.
        host.server.data.getAsJsonObject("features").getAsJsonObject("1").addProperty("booking", false);
        DashboardActivity dashboard = openWithTiles();
        RecyclerView grid = dashboard.findViewById(R.id.functionalGridView);

        List<Class<?>> screens = Arrays.asList(MaintenanceListActivity.class, DocumentsAndFormsActivity.class, MyKeysListActivity.class,
                MyParcelsListActivity.class, NoticeBoardListActivity.class, BusinessDirectoryCategoryActivity.class, StaffListActivity.class,
                LinksActivity.class, RetailersActivity.class);
        assertEquals(screens.size(), grid.getAdapter().getItemCount());
        for (int i = 0; i < screens.size(); i++) {
            // Tiles are clicked by adapter position; findViewHolderForAdapterPosition returns null
            // for a position that is not laid out, so every tile must be on screen.
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            List<Intent> opened = AppHost.started(dashboard);
            // On every pass the assertions expect the dashboard itself at index 0 and the clicked
            // tile's screen at index 1.
            assertEquals(DashboardActivity.class.getName(), opened.get(0).getComponent().getClassName());
            assertEquals(screens.get(i).getName(), opened.get(1).getComponent().getClassName());
        }
    }

    private AnouncementPopup openAnnouncement() {
        DashboardActivity dashboard = open();
        // The dashboard only records the popup intent it starts; it is picked out of the started
        // list and launched by hand, and get() throws if no popup was started.
        Intent popupIntent = AppHost.started(dashboard).stream()
                .filter(i -> i.getComponent().getClassName().equals(AnouncementPopup.class.getName())).findFirst().get();
        return host.start(AnouncementPopup.class, popupIntent);
    }

    @Test
    public void theAnnouncementPopsUpAndCloses() {
        AnouncementPopup popup = openAnnouncement();
        assertEquals("Pool closed for cleaning", text(popup, R.id.txtSubject));
        assertEquals("The pool is closed on Friday from 8am to noon while it is cleaned.", text(popup, R.id.txtDetail));

        popup.findViewById(R.id.btnTapClose).performClick();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void theAnnouncementOpensInFullAndASwipeClosesIt() {
        AnouncementPopup popup = openAnnouncement();

        popup.findViewById(R.id.btnTapToView).performClick();
        // Lets the delayed work from the tap run before the button's visibility is read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, popup.findViewById(R.id.btnTapToView).getVisibility());

        View card = popup.findViewById(R.id.scrollView);
        View.OnTouchListener swipe = shadowOf(card).getOnTouchListener();
        // A rightward drag from x 20 to x 280 at a fixed y over 80 ms, sent straight to the card's
        // touch listener, must count as a dismissing swipe.
        swipe.onTouch(card, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 200, 0));
        swipe.onTouch(card, MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, 150, 200, 0));
        swipe.onTouch(card, MotionEvent.obtain(0, 80, MotionEvent.ACTION_UP, 280, 200, 0));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(popup.isFinishing());
    }

    @Test
    public void theBadgeCountsTheUnreadNotificationsAndTheBellOpensThem() {
        DashboardActivity dashboard = open();

        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.badgeNoti).getVisibility());
        // The server data holds two unread notifications for the signed-in resident, giving a
        // badge of "2".
        assertEquals("2", text(dashboard, R.id.badgeNoti));
        dashboard.findViewById(R.id.btnNoti).performClick();
        assertEquals(NotificationActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBadgeOverNinetyNineShowsNinetyNinePlus() {
        // Adds 100 notifications for resident 101 with a null view time, which pushes the unread
        // count past 99, where the badge is capped.
        for (int i = 0; i < 100; i++) {
            JsonObject notification = new JsonObject();
            notification.addProperty("id", 1000 + i);
            notification.addProperty("resident", 101);
            notification.addProperty("kind", "broadcast");
            notification.addProperty("text", "Notice " + i);
            notification.addProperty("added", "2026-12-01 09:00:00");
            notification.add("viewTime", JsonNull.INSTANCE);
            host.server.data.getAsJsonArray("notifications").add(notification);
        }

        assertEquals("99+", text(open(), R.id.badgeNoti));
    }

    @Test
    public void theSameVersionIsNotOffered() {
        open();

        // With the version in the server data left unchanged, no AlertDialog may appear.
        assertNull(updatePrompt());
    }

    @Test
    public void aPushShowsTheUnreadDot() {
        DashboardActivity dashboard = open();
        // The dot starts INVISIBLE, not GONE, before any push arrives.
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.alertNotiUnread).getVisibility());

        // Builds the messaging service directly and hands it a data-only message while the
        // dashboard is open.
        Robolectric.buildService(PushNotificationService.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("title", "Parcel arrived")));
        // Idles the looper so whatever the service posts reaches the open dashboard.
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.alertNotiUnread).getVisibility());
    }

    @Test
    public void theDrawerNamesTheResidentAndSignsOut() {
        DashboardActivity dashboard = open();
        assertEquals("Anna Lee", text(dashboard, R.id.txtDrawerUserName));

        // Logout must both clear the stored token and start the login screen.
        dashboard.findViewById(R.id.btnLogout).performClick();

        assertTrue(UserSessionPreferences.getAccessToken(dashboard).isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
