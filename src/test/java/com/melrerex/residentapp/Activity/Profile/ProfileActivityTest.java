/*
 * Tests the profile screen. It shows the resident's details, saves an edited field to the server,
 * uploads a newly picked photo, and keeps that photo after a later save. The photo test feeds a
 * generated PNG through the content resolver's shadow and answers the pick intent by hand. It then
 * checks the server data, the local Resident record and, through reflection, the profile the
 * reopened screen loaded.
 */
package com.melrerex.residentapp.Activity.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrerex.landmark.R;
import com.melrerex.residentapp.AppHost;

import app.profile.Profile;
import app.realm.Resident;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    private AppHost host;
    private ProfileActivity profile;

    @Before
    public void openTheProfile() throws Exception {
        host = new AppHost();
        host.signIn("anna", "harbour123");
        profile = host.start(ProfileActivity.class);
        AppHost.settle();
    }

    @After
    public void stopServer() {
        host.stop();
    }

    private JsonObject anna() {
        // The signed-in resident is the first entry of the server's residents array.
        return host.server.data.getAsJsonArray("residents").get(0).getAsJsonObject();
    }

    @Test
    public void showsTheProfileAndSavesTheResidentsChanges() {
        assertEquals("Apartment 1204", ((TextView) profile.findViewById(R.id.txtApartment)).getText().toString());
        assertEquals("Tenant", ((TextView) profile.findViewById(R.id.txtStatus)).getText().toString());
        assertEquals("Tom Lee", ((EditText) profile.findViewById(R.id.edtEmergency)).getText().toString());

        ((EditText) profile.findViewById(R.id.edtMobile)).setText("0499 000 111");
        profile.findViewById(R.id.btnSave).performClick();
        AppHost.settle();

        assertEquals("0499 000 111", anna().get("mobile").getAsString());
        // Fields that were not edited must survive the save unchanged.
        assertEquals("Anna", anna().get("first_name").getAsString());
    }

    @Test
    public void aNewPhotoIsUploadedAndBecomesTheResidents() throws Exception {
        Uri picked = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 bitmap compressed to PNG gives real image bytes for the upload.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The stream is registered for the exact URI returned below, so the screen reads these
        // bytes when it opens the picked photo.
        shadowOf(profile.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));

        profile.findViewById(R.id.btnChangePhoto).performClick();
        // The button must ask for a result with ACTION_PICK. receiveResult then answers that same
        // intent as if a photo was chosen.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        AppHost.settle();

        String url = anna().getAsJsonObject("photo").get("url").getAsString();
        // The uploaded photo is served from the server's files path.
        assertTrue(url.startsWith(host.server.address() + "/files/"));
        // The local Resident record must hold the same URL the server stored.
        assertEquals(url, Resident.findFirst().getPhotoUrlText());

        // A later save of the profile keeps the photo: the reopened profile shows it.
        profile.findViewById(R.id.btnSave).performClick();
        AppHost.settle();
        ProfileActivity reopened = host.start(ProfileActivity.class);
        AppHost.settle();
        // The loaded profile is held in a private field, so reflection is used to read it.
        Field shown = ProfileActivity.class.getDeclaredField("profile");
        shown.setAccessible(true);
        assertEquals(url, ((Profile) shown.get(reopened)).getPhoto());
    }
}
