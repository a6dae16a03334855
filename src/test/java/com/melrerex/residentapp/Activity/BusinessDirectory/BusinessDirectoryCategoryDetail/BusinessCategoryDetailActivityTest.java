/*
 * Opens the business detail screen for the category keyed "0" on a signed-in host. It then checks
 * the rendered list rows, the name search within the category, and the call and map actions that
 * each row offers. Every test starts from the same freshly launched screen built in the setup
 * method, and the host is stopped after each test. The call test walks the runtime permission flow
 * by feeding the permission result back into the activity by hand, first refused and then granted.
 */
package com.melrerex.residentapp.Activity.BusinessDirectory.BusinessDirectoryCategoryDetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;


import com.melrerex.landmark.R;
import com.melrerex.residentapp.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BusinessCategoryDetailActivityTest {
    private AppHost host;
    private BusinessCategoryDetailActivity food;

    @Before
    public void openFood() throws Exception {
        host = new AppHost();
        host.signIn("anna", "harbour123");
        // The key extra chooses the category the screen lists; "0" gives the two food businesses
        // checked below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessCategoryDetailActivity.class).putExtra("BUSINESS_KEY", "0");
        food = host.start(BusinessCategoryDetailActivity.class, intent);
        // Lets pending loading finish, so the list and its count are filled before any test reads
        // them.
        AppHost.settle();
    }

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void listsTheCategorysBusinessesWithTheirCount() {
        assertEquals("2 results", AppHost.text(food.getWindow().getDecorView(), R.id.txtResult));
        // Rows are read by adapter position, so the order in which the businesses arrive decides
        // which one is row 0.
        View cafe = AppHost.row(food, R.id.rclBusiness, 0);
        assertEquals("Wharf Street Cafe", AppHost.text(cafe, R.id.txtDrawerUserName));
        assertEquals("02 9247 1100", AppHost.text(cafe, R.id.txtPhone));
        assertEquals("hello@wharfcafe.example", AppHost.text(cafe, R.id.txtEmail));
        assertEquals("14 Wharf Street,Sydney 2000", AppHost.text(cafe, R.id.txtDrawerAddress));
        assertEquals("Harbour Sushi", AppHost.text(AppHost.row(food, R.id.rclBusiness, 1), R.id.txtDrawerUserName));
    }

    @Test
    public void searchesByNameWithinTheCategory() {
        EditText search = food.findViewById(R.id.etSearchView);
        // The padding and the lower-case letter are part of the input; matching "Harbour Sushi"
        // shows the surrounding spaces are dropped and case is ignored.
        search.setText(" harbour ");
        // Fires the keyboard's search action directly, since the search is driven through the
        // editor action.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle();

        assertEquals("1 result", AppHost.text(food.getWindow().getDecorView(), R.id.txtResult));
        assertEquals("Harbour Sushi", AppHost.text(AppHost.row(food, R.id.rclBusiness, 0), R.id.txtDrawerUserName));
    }

    @Test
    public void callsItsPhoneOnceAllowedAndShowsItOnTheMap() throws Exception {
        AppHost.row(food, R.id.rclBusiness, 0).findViewById(R.id.btnCall).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(food).getLastRequestedPermission().requestedPermissions[0]);
        // The result is delivered by hand with request code 200, the code the activity's handler
        // has to recognise; a denial must show the permission failure alert.
        food.onRequestPermissionsResult(200, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(food.getString(R.string.AlertPermissionGrantFailure), AppHost.dialogMessage(food));

        AppHost.row(food, R.id.rclBusiness, 0).findViewById(R.id.btnCall).performClick();
        // The permission is also granted on the shadow application, so any permission check the
        // activity makes after the delivered result passes as well.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        food.onRequestPermissionsResult(200, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(food).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is dialled with its spaces removed.
        assertEquals("tel:0292471100", call.getDataString());

        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        // Registers a handler for geo view intents, so the map button has an app to send its
        // intent to.
        AppHost.install(maps, Intent.ACTION_VIEW, "geo");
        AppHost.row(food, R.id.rclBusiness, 0).findViewById(R.id.btnMap).performClick();
        Intent map = shadowOf(food).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The address is percent-encoded into the query, so spaces become %20 and the comma
        // becomes %2C.
        assertEquals("geo:0,0?q=14%20Wharf%20Street%2CSydney%202000", map.getDataString());
        // The intent is pinned to the installed maps package, not left for the system to choose.
        assertEquals(maps.getPackageName(), map.getPackage());
    }
}
