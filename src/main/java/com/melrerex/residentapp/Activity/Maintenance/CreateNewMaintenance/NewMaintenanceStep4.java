/*
 * Fourth wizard step, where the resident attaches up to three photos from the camera or the
 * gallery. Both buttons launch external activities whose results come back through
 * onActivityResult, which turns each result into an ImagePart and hands it to addPhoto. The
 * PhotoAdapter is created only after the photo list's first layout because it needs the list's
 * height, so photoList has no adapter before then. On Next, the collected photos are pushed into
 * the shared MessageStore and the Listing goes to step 5 as an extra.
 */
package com.melrerex.residentapp.Activity.Maintenance.CreateNewMaintenance;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.ViewTreeObserver;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Maintenance.Base.BaseNewMaintenanceActivity;
import com.melrerex.residentapp.Activity.Maintenance.CreateNewMaintenance.adapters.PhotoAdapter;
import com.melrerex.residentapp.Activity.Maintenance.CreateNewMaintenance.removephoto.RemovePhotoDialogFragment;
import com.melrerex.residentapp.Services.MessageStore;

import app.model.listing.Listing;
import e.d.a.b.model.ImagePart;
import app.core.common.errors.NetworkError;
import app.core.common.errors.NoExtrasError;

import java.io.IOException;

public class NewMaintenanceStep4 extends BaseNewMaintenanceActivity {

    private RecyclerView photoList;
    private Listing maintenanceRequest;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1000 is the gallery pick started by btnGallery. The result code is not
        // checked here; the code only requires that an intent with a URI came back.
        if (requestCode == 1000 && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                // Get mime type
                String mimeType = getContentResolver().getType(uri);

                // Get original file name
                Cursor c = getContentResolver().query(uri, null, null, null, null);
                String fileName = "";
                // The provider's display name is used when a cursor is returned. Otherwise a name
                // is built from the current time in seconds; for example, 5000 ms gives photo5.
                if (c != null) {
                    int nameIndex = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    c.moveToFirst();
                    fileName = c.getString(nameIndex);
                    c.close();
                } else {
                    fileName = "photo" + (System.currentTimeMillis() / 1000);
                }

                try {
                    // Get the bitmap
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    addPhoto(new ImagePart(bitmap, fileName, mimeType));
                } catch (IOException e) {
                    // Any failure to decode the picked image is reported with a NetworkError
                    // dialog, and no photo is added.
                    showErrorDialog(getString(R.string.Error), new NetworkError(), null);
                }
            }
        }

        // Request code 2000 is the camera capture. The ACTION_IMAGE_CAPTURE intent carries no
        // output URI, so the camera returns a small Bitmap under the data extra, which is read
        // here and labelled image/jpeg.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            if (data == null || data.getExtras() == null) {
                showErrorDialog(getString(R.string.Error), new NoExtrasError(), null);
            } else {
                String fileName = "photo" + (System.currentTimeMillis() / 1000);
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                addPhoto(new ImagePart(bitmap, fileName, "image/jpeg"));
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_new_maintenance_step4);
        maintenanceRequest = getIntent().getParcelableExtra("NewMaintenanceStep4.MAINTENANCE_REQUEST_KEY");

        setupHeaderAndNext();
        setupPhotoButtons();
        setupRecyclerView();
    }

    public void setupRecyclerView() {
        photoList = findViewById(R.id.rclPhoto);
        ViewTreeObserver vto = photoList.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call so the adapter is built once,
                    // after the list has been measured and getHeight gives the real height.
                    photoList.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    PhotoAdapter photoAdapter = new PhotoAdapter();
                    photoAdapter.setMaxHeight(photoList.getHeight());
                    // Tapping a photo opens a confirmation dialog, and the index captured at tap
                    // time is what removePhoto receives when the user confirms.
                    photoAdapter.setPhotoListener((index, src) -> {
                        RemovePhotoDialogFragment fragment = RemovePhotoDialogFragment.newInstance();
                        fragment.setPhotoSource(src);
                        fragment.setListener(() -> {
                            PhotoAdapter adapter = (PhotoAdapter) photoList.getAdapter();
                            adapter.removePhoto(index);
                        });
                        fragment.show(getSupportFragmentManager(), "TAG");
                    });
                    photoList.setAdapter(photoAdapter);
                }
            });
        }
        photoList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
    }


    public void setupPhotoButtons() {
        // Open camera
        findViewById(R.id.btnCamera).setOnClickListener(view -> {
            PhotoAdapter adapter = (PhotoAdapter) photoList.getAdapter();
            // Three photos is the cap: with three already listed, size 3 is not below the limit,
            // so the error message is shown instead of opening the camera.
            if (adapter.getPhotos().size() >= 3) {
                showMessageDialog(getString(R.string.Error), getString(R.string.maintenance_new_maximum_photo_allow), null);
                return;
            }

            // Check the permission
            if (ContextCompat.checkSelfPermission(NewMaintenanceStep4.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // No have permission, so request it
                ActivityCompat.requestPermissions(NewMaintenanceStep4.this, new String[]{Manifest.permission.CAMERA}, 2001);
            } else {
                // Permission granted, so open the intent
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(takePictureIntent, 2000);
                }
            }
        });

        // Open gallery
        findViewById(R.id.btnGallery).setOnClickListener(view -> {
            PhotoAdapter adapter = (PhotoAdapter) photoList.getAdapter();
            if (adapter.getPhotos().size() >= 3) {
                showMessageDialog(getString(R.string.Error), getString(R.string.maintenance_new_maximum_photo_allow), null);
                return;
            }

            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, 1000);
            }
        });
    }

    public void setupHeaderAndNext() {
        setTitle(getString(R.string.maintenance_new_maintenance_step3_title));
        setSubtitle(getString(R.string.maintenance_new_maintenance_step4_subtitle));
        findViewById(R.id.btnNext).setOnClickListener(view -> {
            PhotoAdapter adapter = (PhotoAdapter) photoList.getAdapter();
            // The ImagePart list goes through the MessageStore singleton rather than the intent.
            // Step 5 reads it back and then clears the store, so this must run before step 5
            // starts.
            MessageStore.getInstance().addAll(adapter.getPhotos());

            Intent intent = new Intent(NewMaintenanceStep4.this, NewMaintenanceStep5.class);
            // Step 5 reads the Listing under this same key, so the two must stay identical.
            intent.putExtra("NewMaintenanceStep4.MAINTENANCE_REQUEST_KEY", maintenanceRequest);
            startActivity(intent);
        });
    }

    public void addPhoto(final ImagePart part) {
        // A null part is ignored. If the list's adapter is not attached yet, the exception is
        // swallowed and the photo is not kept.
        if (part != null)
            try {
                PhotoAdapter adapter = (PhotoAdapter) photoList.getAdapter();
                adapter.addPhoto(part);
            } catch (RuntimeException e) {
                // Ignored when the photo adapter is not attached yet
            }
    }
}
