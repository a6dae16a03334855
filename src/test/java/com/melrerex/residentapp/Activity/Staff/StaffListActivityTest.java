/*
 * Tests the staff list. Each row shows a member's name, position, contacts and a photo cropped to
 * the avatar size. The phone button asks for CALL_PHONE, and the call goes out once the permission
 * result is delivered. The email button shows a toast when nothing handles mailto, and sends an
 * ACTION_SENDTO once a handler is installed.
 */
package com.melrerex.residentapp.Activity.Staff;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StaffListActivityTest {
    private AppHost host;
    private StaffListActivity staff;

    @Before
    public void openTheStaff() throws Exception {
        host = new AppHost();
        host.signIn("anna", "harbour123");
        staff = host.start(StaffListActivity.class);
        AppHost.settle();
    }

    @After
    public void stopServer() {
        host.stop();
    }

    @Test
    public void listsTheBuildingsStaff() {
        assertEquals(2, ((RecyclerView) staff.findViewById(R.id.rclStaffList)).getAdapter().getItemCount());
        // Row 0 is read in full and row 1 only for its phone, whose number differs in form.
        View grace = AppHost.row(staff, R.id.rclStaffList, 0);
        assertEquals("Grace Nolan", AppHost.text(grace, R.id.txtDrawerUserName));
        assertEquals("Building Manager", AppHost.text(grace, R.id.txtPosition));
        assertEquals("0411 555 010", AppHost.text(grace, R.id.txtPhone));
        assertEquals("grace.nolan@harbourview.example", AppHost.text(grace, R.id.txtEmail));
        Bitmap photo = ((BitmapDrawable) ((ImageView) grace.findViewById(R.id.imgAvatar)).getDrawable()).getBitmap();
        // the stand-in's photo, cropped to the 56 dp avatar (the placeholder is 96 px wide)
        assertEquals(56, photo.getWidth());
        assertEquals("02 9123 0002", AppHost.text(AppHost.row(staff, R.id.rclStaffList, 1), R.id.txtPhone));
    }

    @Test
    public void callsOrEmailsAStaffMember() throws Exception {
        AppHost.row(staff, R.id.rclStaffList, 0).findViewById(R.id.btnStaffPhone).performClick();
        // Tapping the phone button only requests CALL_PHONE. No call starts until a result
        // arrives.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(staff).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The permission is granted first, then the result is delivered by hand with request code
        // 1000, which the activity must match to start the call.
        staff.onRequestPermissionsResult(1000, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(staff).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The spaces are stripped from the displayed number before it goes into the tel URI.
        assertEquals("tel:0411555010", call.getDataString());

        AppHost.row(staff, R.id.rclStaffList, 0).findViewById(R.id.btnStaffEmail).performClick();
        // With no installed app that handles mailto, the tap shows ALertNoEmailApp as a toast and
        // starts nothing.
        assertEquals(staff.getString(R.string.ALertNoEmailApp), ShadowToast.getTextOfLatestToast());

        // Installing a component for ACTION_SENDTO with the mailto scheme makes the same tap
        // resolve and start the email intent.
        AppHost.install(new ComponentName("com.example.mail", "com.example.mail.Compose"), Intent.ACTION_SENDTO, "mailto");
        AppHost.row(staff, R.id.rclStaffList, 0).findViewById(R.id.btnStaffEmail).performClick();
        Intent email = shadowOf(staff).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertArrayEquals(new String[]{"grace.nolan@harbourview.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
