/*
 * Profile screen. onCreate loads the profile through ResidentApi and binds it into labels and edit
 * fields. Save copies the trimmed fields back into the same Profile object and sends it. The photo
 * button opens the gallery, the picked image is uploaded as a JPEG part, and the returned URL
 * updates the profile, the image view and the stored Resident. All three requests show the loading
 * dialog and dismiss it in both outcomes.
 */
package com.melrerex.residentapp.Activity.Profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Base.BaseToolbarActivity;

import app.profile.Profile;
import app.realm.Resident;
import e.d.a.b.c.resident.ResidentApi;
import e.d.a.b.model.ImagePart;

import java.io.IOException;

/**
 * The resident's profile: shows it as the server keeps it, saves the resident's changes to his
 * names, numbers and emergency contact, and changes his photo.
 */
public class ProfileActivity extends BaseToolbarActivity {
    /**
     * Request code that ties the gallery result back to this screen in onActivityResult.
     */
    private static final int PICK_PHOTO = 1000;

    private final ResidentApi residentApi = new ResidentApi();
    /**
     * Null until loadProfile succeeds; saving and photo upload are skipped while it is null.
     */
    private Profile profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_profile);
        setToolbarTitle(getString(R.string.profile_title));
        findViewById(R.id.btnSave).setOnClickListener(v -> saveProfile());
        findViewById(R.id.btnChangePhoto).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO));
        loadProfile();
    }

    public void loadProfile() {
        showLoadingDialog();
        residentApi.getResident(this, result -> {
            dismissLoadingDialog();
            // Kept so that saving changes only the form's fields on this same object.
            profile = result;
            bindProfile();
        }, error -> {
            dismissLoadingDialog();
            showErrorDialog(getString(R.string.Error), error, null);
        });
    }

    private void bindProfile() {
        ((TextView) findViewById(R.id.txtFullName)).setText(profile.getFullName());
        ((TextView) findViewById(R.id.txtApartment)).setText(getString(R.string.profile_apartment, profile.getName()));
        ((TextView) findViewById(R.id.txtStatus)).setText(profile.getStatusLabel(this));
        text(R.id.edtFirstName).setText(profile.getFirstName());
        text(R.id.edtLastName).setText(profile.getLastName());
        text(R.id.edtPhone).setText(profile.getPhone());
        // The mobile field is filled from getCompany and saved back with setCompany, so the two
        // stay paired.
        text(R.id.edtMobile).setText(profile.getCompany());
        text(R.id.edtEmail).setText(profile.getEmail());
        text(R.id.edtEmergency).setText(profile.getEmergency());
        text(R.id.edtEmergencyPhone).setText(profile.getEmergencyPhone());
        showPhoto();
    }

    private void showPhoto() {
        // The placeholder shows until the photo has loaded.
        Glide.with(this).load(profile.getPhoto()).placeholder(R.drawable.ic_user_profile).into((ImageView) findViewById(R.id.imgAvatar));
    }

    private EditText text(int id) {
        return findViewById(id);
    }

    public void saveProfile() {
        // Nothing is sent before a profile has loaded, because the setters below need it.
        if (profile == null) {
            return;
        }
        profile.setFirstName(text(R.id.edtFirstName).getText().toString().trim());
        profile.setLastName(text(R.id.edtLastName).getText().toString().trim());
        profile.setPhone(text(R.id.edtPhone).getText().toString().trim());
        profile.setCompany(text(R.id.edtMobile).getText().toString().trim());
        profile.setEmail(text(R.id.edtEmail).getText().toString().trim());
        profile.setEmergency(text(R.id.edtEmergency).getText().toString().trim());
        profile.setEmergencyPhone(text(R.id.edtEmergencyPhone).getText().toString().trim());
        showLoadingDialog();
        residentApi.saveResident(this, profile, ok -> {
            dismissLoadingDialog();
            ((TextView) findViewById(R.id.txtFullName)).setText(profile.getFullName());
            Toast.makeText(this, R.string.profile_saved, Toast.LENGTH_SHORT).show();
        }, error -> {
            dismissLoadingDialog();
            showErrorDialog(getString(R.string.Error), error, null);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A profile must exist because uploadPhoto writes the new URL into it. A cancelled pick
        // returns a result other than RESULT_OK and is ignored.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && profile != null) {
            Uri uri = data.getData();
            try {
                // Reads the whole picked image into memory. A read failure goes to the error
                // dialog, and nothing is uploaded.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                uploadPhoto(new ImagePart(bitmap, "avatar.jpg", "image/jpeg"));
            } catch (IOException e) {
                showErrorDialog(getString(R.string.Error), e, null);
            }
        }
    }

    /**
     * The new photo is the profile's and the dashboard's header's from now on.
     */
    public void uploadPhoto(ImagePart photo) {
        showLoadingDialog();
        residentApi.uploadAvatar(this, photo, url -> {
            dismissLoadingDialog();
            profile.setPhoto(url);
            showPhoto();
            Resident resident = Resident.findFirst();
            // Realm allows writes to a stored object only inside a transaction, so the URL is
            // applied through executeTransaction.
            realm.executeTransaction(transaction -> resident.applyPhotoUrl(url));
        }, error -> {
            dismissLoadingDialog();
            showErrorDialog(getString(R.string.Error), error, null);
        });
    }
}
