package com.melrerex.residentapp.Activity.Maintenance.CreateNewMaintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Maintenance.CreateNewMaintenance.removephoto.RemovePhotoDialogFragment;
import com.melrerex.residentapp.Activity.Maintenance.MaintenanceList.MaintenanceListActivity;
import com.melrerex.residentapp.AppHost;
import com.melrerex.residentapp.Services.Network.MultipartBuilder;

import app.model.listing.Listing;
import e.d.a.b.model.ImagePart;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewMaintenanceTest {
    private AppHost host;

    @Before
    public void signInWithACamera() throws Exception {
        host = new AppHost();
        host.signIn("anna", "harbour123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
    }

    @After
    public void stopServer() {
        host.stop();
    }

    private static Intent last(Activity from) {
        List<Intent> started = AppHost.started(from);
        return started.get(started.size() - 1);
    }

    /** Taps the camera button, and hands back a photo as the camera app would. */
    private static void takePhoto(Activity step4) {
        step4.findViewById(R.id.btnCamera).performClick();
        Intent capture = shadowOf(step4).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        shadowOf(step4).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        AppHost.settle();
    }

    private NewMaintenanceStep4 step4() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMaintenanceStep4.class);
        NewMaintenanceStep4 step4 = host.start(NewMaintenanceStep4.class, intent.putExtra("NewMaintenanceStep4.MAINTENANCE_REQUEST_KEY", new Listing()));
        AppHost.settle();
        while (shadowOf(step4).getNextStartedActivityForResult() != null) {
            // forgets what was started before this screen
        }
        return step4;
    }

    @Test
    public void aRequestGoesThroughEveryStepWithItsPhoto() throws Exception {
        JsonArray kinds = host.server.data.getAsJsonArray("maintenanceCategories");
        for (String name : new String[]{"Doors", "Heating", "Intercom", "Lifts", "Locks", "Painting"}) {
            JsonObject kind = kinds.get(2).getAsJsonObject().deepCopy();
            kind.addProperty("id", kinds.size() + 1);
            kind.addProperty("name", name);
            kinds.add(kind);
        }
        MaintenanceListActivity list = host.start(MaintenanceListActivity.class);
        shadowOf(list).clickMenuItem(R.id.menu_add);
        Activity step2 = host.follow(list);
        AppHost.settle();
        RecyclerView categories = step2.findViewById(R.id.rclMaintenanceCategory);
        categories.scrollToPosition(8);
        AppHost.settle();
        RecyclerView.ViewHolder plumbing = categories.findViewHolderForAdapterPosition(8);
        assertEquals("Plumbing", ((TextView) plumbing.itemView.findViewById(R.id.txtEmail)).getText().toString());
        plumbing.itemView.findViewById(R.id.background).performClick();
        plumbing.itemView.findViewById(R.id.btnShowDes).performClick();
        AppHost.settle();
        RecyclerView files = plumbing.itemView.findViewById(R.id.listFile);
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent file = last(step2);
        assertEquals(Intent.ACTION_VIEW, file.getAction());
        assertTrue(file.getData().toString().startsWith(host.server.address() + "/files/"));
        // Back at the top, the first row is bound again and the chosen category stays the only one checked.
        categories.scrollToPosition(0);
        AppHost.settle();
        assertEquals(View.INVISIBLE, categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.icCheck).getVisibility());

        step2.findViewById(R.id.btnNext).performClick();
        Activity step3 = host.follow(step2);
        ((TextView) step3.findViewById(R.id.txtDetail)).setText("The bathroom tap drips & hisses.");
        step3.findViewById(R.id.btnNext).performClick();
        Activity step4 = host.follow(step3);
        AppHost.settle();
        takePhoto(step4);
        step4.findViewById(R.id.btnNext).performClick();
        Activity step5 = host.follow(step4);
        AppHost.settle();
        assertEquals("Plumbing", ((TextView) step5.findViewById(R.id.txtMaintenanceType)).getText().toString());
        step5.findViewById(R.id.btnNext).performClick();
        AppHost.settle();

        Activity finish = host.follow(step5);
        JsonArray requests = host.server.data.getAsJsonArray("maintenance");
        JsonObject sent = requests.get(requests.size() - 1).getAsJsonObject();
        assertEquals(101, sent.get("resident").getAsInt());
        assertEquals("Pending", sent.get("statusText").getAsString());
        assertEquals("Plumbing", sent.get("serviceText").getAsString());
        assertEquals("The bathroom tap drips & hisses.", sent.get("detail").getAsString());
        String photo = sent.getAsJsonArray("photos").get(0).getAsJsonObject().get("url").getAsString();
        assertTrue(photo, photo.endsWith(".jpg"));

        finish.findViewById(R.id.btnbackToList).performClick();
        assertEquals(MaintenanceListActivity.class.getName(), last(finish).getComponent().getClassName());
    }

    @Test
    public void eachMistakeShowsItsMessage() {
        host.server.data.add("maintenanceCategories", new JsonArray());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMaintenanceStep2.class);
        NewMaintenanceStep2 step2 = host.start(NewMaintenanceStep2.class, intent.putExtra("NewMaintenanceStep2.MAINTENANCE_REQUEST_KEY", new Listing()));
        AppHost.settle();
        step2.findViewById(R.id.btnNext).performClick();
        assertEquals("Please choose a category first.", AppHost.dialogMessage(step2));

        NewMaintenanceStep4 step4 = step4();
        step4.findViewById(R.id.btnCamera).performClick();
        shadowOf(step4).receiveResult(shadowOf(step4).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("The camera did not return a photo. Please try again.", AppHost.dialogMessage(step4));
        ((DialogFragment) step4.getSupportFragmentManager().findFragmentByTag("MESSAGE_DIALOG")).dismiss();
        for (int i = 0; i < 3; i++) {
            takePhoto(step4);
        }
        for (int button : new int[]{R.id.btnCamera, R.id.btnGallery}) {
            step4.findViewById(button).performClick();
            assertEquals("You can add at most 3 photos.", AppHost.dialogMessage(step4));
            assertNull(shadowOf(step4).getNextStartedActivityForResult());
            ((DialogFragment) step4.getSupportFragmentManager().findFragmentByTag("MESSAGE_DIALOG")).dismiss();
        }
    }

    @Test
    public void aReusedCategoryRowStartsClosedAndAFileNoAppOpensSaysSo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMaintenanceStep2.class);
        NewMaintenanceStep2 step2 = host.start(NewMaintenanceStep2.class, intent.putExtra("NewMaintenanceStep2.MAINTENANCE_REQUEST_KEY", new Listing()));
        AppHost.settle();
        RecyclerView categories = step2.findViewById(R.id.rclMaintenanceCategory);
        RecyclerView.ViewHolder plumbing = categories.findViewHolderForAdapterPosition(2);
        plumbing.itemView.findViewById(R.id.btnShowDes).performClick();
        AppHost.settle();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ((RecyclerView) plumbing.itemView.findViewById(R.id.listFile)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Can't open the file attachment!", ShadowToast.getTextOfLatestToast());

        // The open row is bound again to Appliances, which has no description, then to Electrical, which has one.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) categories.getAdapter();
        adapter.onBindViewHolder(plumbing, 0);
        assertEquals(View.GONE, plumbing.itemView.findViewById(R.id.txtDescription).getVisibility());
        assertNull(((RecyclerView) plumbing.itemView.findViewById(R.id.listFile)).getAdapter());
        assertEquals(View.GONE, plumbing.itemView.findViewById(R.id.btnShowDes).getVisibility());
        adapter.onBindViewHolder(plumbing, 1);
        assertEquals(View.VISIBLE, plumbing.itemView.findViewById(R.id.btnShowDes).getVisibility());
    }

    @Test
    public void aSubmitThatFailsWhileAwayLeavesNoLoadingOnReturn() throws Exception {
        Listing request = new Listing();
        request.setRating(1);
        request.setCategory("The tap drips.");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewMaintenanceStep5.class);
        ActivityController<NewMaintenanceStep5> step5 = Robolectric.buildActivity(NewMaintenanceStep5.class,
                intent.putExtra("NewMaintenanceStep4.MAINTENANCE_REQUEST_KEY", request)).setup();
        host.answerEveryRequestWith("{\"state\": 503, \"message\": \"The server is busy.\"}");
        step5.get().findViewById(R.id.btnNext).performClick();
        step5.pause();
        AppHost.settle();
        step5.resume();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTappedPhotoCanBeRemoved() {
        NewMaintenanceStep4 step4 = step4();
        takePhoto(step4);
        takePhoto(step4);
        RecyclerView photos = step4.findViewById(R.id.rclPhoto);
        photos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgPhoto).performClick();
        AppHost.settle();
        RemovePhotoDialogFragment remove = (RemovePhotoDialogFragment) step4.getSupportFragmentManager().findFragmentByTag("TAG");
        remove.requireView().findViewById(R.id.btnRemove).performClick();
        AppHost.settle();
        assertEquals(1, photos.getAdapter().getItemCount());
    }

    @Test
    public void theMultipartBodySendsEachPhotoAsItsType() throws Exception {
        Bitmap photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        MultipartBuilder body = new MultipartBuilder();
        body.addString("detail", "Leak");
        body.addFile("attachments", new ImagePart(photo, "a.jpg", "image/jpeg").toPart());
        body.addFile("attachments", new ImagePart(photo, "b.png", "image/png").toPart());
        String text = new String(body.build(), StandardCharsets.ISO_8859_1);
        String delimiter = "--" + body.getBoundary() + "\r\n";

        assertTrue(text.startsWith(delimiter + "Content-Disposition: form-data; name=\"detail\"\r\n\r\nLeak\r\n"));
        assertTrue(text.contains(delimiter + "Content-Disposition: form-data; name=\"attachments[]\"; filename=\"a.jpg\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\n\u00ff\u00d8"));
        assertTrue(text.contains(delimiter + "Content-Disposition: form-data; name=\"attachments[]\"; filename=\"b.png\"\r\n"
                + "Content-Type: image/png\r\n\r\n\u0089PNG"));
        assertTrue(text.endsWith("\r\n--" + body.getBoundary() + "--\r\n"));

        // A file without a type still ends its headers with a blank line, alone or among others.
        MultipartBuilder one = new MultipartBuilder().addFile("file", new MultipartBuilder.Part("c.bin", new byte[]{7}, null));
        assertTrue(new String(one.build(), StandardCharsets.ISO_8859_1).contains("filename=\"c.bin\"\r\n\r\n\u0007\r\n"));
        body.addFile("attachments", new MultipartBuilder.Part("d.bin", new byte[]{7}, ""));
        assertTrue(new String(body.build(), StandardCharsets.ISO_8859_1).contains("filename=\"d.bin\"\r\n\r\n\u0007\r\n"));
    }
}
