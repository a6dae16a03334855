/*
 * Reads the activities declared in the app's package info and launches each one in turn on a
 * signed-in host, giving every screen the intent extras it needs. extrasFor maps a screen's simple
 * class name to those extras, and a static amenity is chosen first for the step that reads it. A
 * screen passes if it is created with a window. settle runs after each launch so one screen's
 * pending work finishes before the next screen starts.
 */
package com.melrerex.residentapp.Activity;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melrerex.residentapp.Activity.Amenity.NewAmenity.NewAmenityStep2;
import com.melrerex.residentapp.AppHost;

import app.model.Booking;
import app.model.LabelList;
import app.model.StaffMember;
import app.model.listing.Listing;
import app.parcel.ParcelRecord;
import app.resident.core.data.model.keys.KeyRecord;
import app.resident.core.data.model.parcel.Parcel;

import java.util.ArrayList;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every screen the manifest declares opens, with the extras its callers give it, signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenTest {
    private AppHost host;

    @After
    public void stopServer() {
        host.stop();
    }

    private static Intent extrasFor(String screen, Intent intent) {
        // A maintenance request and a booking, with dates and an empty attendee list, are built on
        // every call, even for screens that need neither.
        Listing request = new Listing();
        request.setCreatedAt(new Date());
        Booking booking = new Booking();
        booking.setDate(new Date());
        booking.setAttendees(new ArrayList<>());
        // Switches on the simple name after the last dot, so the package plays no part; screens
        // without a case get the intent back unchanged.
        switch (screen.substring(screen.lastIndexOf('.') + 1)) {
            case "NewAmenityStep3": return intent.putExtra("NewAmenityStep3.AMENITY_REQUEST_KEY", booking);
            case "NewAmenityStep4": return intent.putExtra("NewAmenityStep4.AMENITY_REQUEST_KEY", booking);
            // Step 5 is given the key named after step 4, and step 6 uses unprefixed keys; each
            // key has to be the one that screen reads.
            case "NewAmenityStep5": return intent.putExtra("NewAmenityStep4.AMENITY_REQUEST_KEY", booking);
            case "NewAmenityStep6": return intent.putExtra("AMENITY_REQUEST_KEY", booking).putExtra("AMENITY_TOKEN_LIST_KEY", new LabelList());
            case "NewMaintenanceStep2": return intent.putExtra("NewMaintenanceStep2.MAINTENANCE_REQUEST_KEY", request);
            case "NewMaintenanceStep3": return intent.putExtra("NewMaintenanceStep3.MAINTENANCE_REQUEST_KEY", request);
            case "NewMaintenanceStep4":
            // Steps 4 and 5 share the step-4 key through the fall-through.
            case "NewMaintenanceStep5": return intent.putExtra("NewMaintenanceStep4.MAINTENANCE_REQUEST_KEY", request);
            case "MantenanceDetailActivity":
            // Both maintenance screens receive the numeric id 55 as an int extra.
            case "MaintenanceMessageActivity": return intent.putExtra("id_key", 55);
            case "DocumentFolderActivity": return intent.putExtra("TYPE", "0").putExtra("ID", "1").putExtra("NAME", "Forms");
            case "DocumentsAndFormsDisplayActivity": return intent.putExtra("DocumentsAndFormsDisplayActivity.ATTACHMENT_URL_KEY", "http://127.0.0.1:9/a.pdf");
            case "MyKeysDetailActivity": return intent.putExtra("MyKeysDetailActivity.MY_KEYS_KEY", new KeyRecord());
            case "MyParcelsDetailActivity":
                Parcel parcel = new Parcel();
                // The parcel's comment is set to an empty string rather than left unset.
                parcel.setComment("");
                return intent.putExtra("MyParcelsDetailActivity.PARCEL_KEY", parcel);
            case "NoticeBoardDetailActivity": return intent.putExtra("NOTICE_KEY", new ParcelRecord());
            case "BusinessCategoryDetailActivity": return intent.putExtra("BUSINESS_KEY", "0");
            case "StripeActivity": return intent.putExtra("CSKEY", "key").putExtra("totalFee", 20);
            default: return intent;
        }
    }

    @Test
    public void everyDeclaredScreenOpens() throws Exception {
        host = new AppHost();
        host.signIn("anna", "harbour123");
        // The amenity selection is static, so it is set once before the loop for the step-2 screen
        // to find.
        NewAmenityStep2.setSelectedAmenity(new StaffMember());
        PackageInfo app = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES);
        // Screens open in manifest order; the first one that throws ends the test, and the screens
        // after it are not opened.
        for (ActivityInfo screen : app.activities) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen.name);
            Intent intent = extrasFor(screen.name, new Intent(RuntimeEnvironment.getApplication(), type));
            Activity opened = host.start(type, intent);
            assertNotNull(screen.name, opened.getWindow().getDecorView());
            AppHost.settle();
        }
    }
}
