/*
 * Shows a summary of the Booking built in earlier steps and submits it. The Booking arrives as a
 * parcelable extra in onCreate, and setupViews and showSummary both read it, so it must be loaded
 * before they run. Tapping Next stores the trimmed comment as the booking's reference and calls
 * submitAmenity. That method reads the first stored Branch and Resident and calls
 * repository.submitRequest with a detached copy of the resident. On success the flow either opens
 * step 6 with the returned LabelList, the booking and its attendee count, or rebuilds the back
 * stack ending on the finish screen. On failure it shows an error dialog through showError.
 */
package com.melrerex.residentapp.Activity.Amenity.NewAmenity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.DialogFragment;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Amenity.AmenityList.AmenityListActivity;
import com.melrerex.residentapp.Activity.Amenity.Base.BaseNewAmenity;
import com.melrerex.residentapp.Activity.Dashboard.DashboardActivity;

import com.google.gson.Gson;
import app.model.Booking;
import app.realm.Branch;
import app.realm.Resident;
import core.common.app.ui.dialog.DialogUtils;
import core.common.app.error.MessageException;

import java.util.Date;

public class NewAmenityStep5 extends BaseNewAmenity {

    /**
     * Both dialog paths in showError use this tag.
     */
    private static String alertDialogTag = "ALERT_DIALOG_TAG";
    public NewAmenityRepository repository = new NewAmenityRepository();
    private Booking amenityRequest;

    /**
     * Uses MessageException.toMessage(this) for the text when it can, otherwise getMessage(). With
     * a callback the dialog is shown directly. With null, a DialogDismissListener wrapping this
     * screen is used and the show is guarded.
     */
    private void showError(String title, Exception e, DialogUtils.DismissCallback dismissCallback) {
        if (dismissCallback != null) {
            DialogUtils.createMessageDialog(
                    title,
                    e instanceof MessageException ? ((MessageException) e).toMessage(this) : e.getMessage(),
                    dismissCallback
            ).show(getSupportFragmentManager(), alertDialogTag);
        } else {
            DialogFragment dialog = DialogUtils.createMessageDialog(
                    title,
                    e instanceof MessageException ? ((MessageException) e).toMessage(this) : e.getMessage(),
                    new DialogDismissListener(NewAmenityStep5.this)
            );
            // The error callback can arrive after the activity has saved its state, and a fragment
            // commit at that point throws IllegalStateException. Catching it drops the dialog
            // instead of crashing the app.
            try {
                dialog.show(getSupportFragmentManager(), alertDialogTag);
            } catch (IllegalStateException ex) {
                // Do nothing.
            }
        }
    }

    /**
     * Fills four labels from the booking. The time label shows joinAttendeesLines(), and the terms
     * line is always the fixed accepted string.
     */
    public void showSummary() {
        TextView body = findViewById(R.id.txtCategory);
        body.setText(amenityRequest.getName());
        body = findViewById(R.id.txtTermCondition);
        body.setText(getString(R.string.new_amenity_step5_terms_condition_accepted));
        body = findViewById(R.id.txtDate);
        body.setText(amenityRequest.formatDateTime());
        body = findViewById(R.id.txtTime);
        body.setText(amenityRequest.joinAttendeesLines());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_new_amenity_step5);
        // This key must match the one step 4 used to put the booking; every later method
        // dereferences the result.
        amenityRequest = getIntent().getParcelableExtra("NewAmenityStep4.AMENITY_REQUEST_KEY");
        setupViews();
        showSummary();
        Log.d("sadasdas==5", new Gson().toJson(amenityRequest));
        setupTapOutsideToDismiss(findViewById(R.id.content));
    }

    public void submitAmenity() {
        showProgress();

        Branch branch = Branch.findFirst();
        Resident resident = Resident.findFirst();

        int branchId = branch.getIdValue();
        // The submit call gets this copy rather than the stored object.
        Resident residentCopy = DialogDismissListener.detachedCopy(resident);
        Date date = amenityRequest.getDate();

        // Both callbacks start with hideProgress, so the spinner started above is cleared
        // whichever way the request ends.
        repository.submitRequest(this, branchId, residentCopy, date, amenityRequest, labelList -> {
            hideProgress();
            // Bookings that need payment continue to the payment step.
            if (amenityRequest.isConfirmed()) {
                Intent nextIntent = new Intent(NewAmenityStep5.this, NewAmenityStep6.class);
                nextIntent.putExtra("AMENITY_TOKEN_LIST_KEY", labelList);
                nextIntent.putExtra("AMENITY_REQUEST_KEY", amenityRequest);
                // Step 6 multiplies the booking's count by this number to get the fee. For
                // example, 3 attendees and a count of 20 give 60.
                nextIntent.putExtra("AMENITY_TIME_COUNT", amenityRequest.getAttendees().size());
                startActivity(nextIntent);
            } else {
                // Builds the same stack that NewAmenityStep6.finishBooking(this, PAYMENT_PREPAID)
                // builds: dashboard, bookings list, then the finish screen. Back from the finish
                // screen leads to the list and then the dashboard, and finish() removes this step.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

                Intent dashboardIntent = new Intent(NewAmenityStep5.this, DashboardActivity.class);
                dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                Intent amenityListIntent = new Intent(NewAmenityStep5.this, AmenityListActivity.class);

                Intent finishIntent = new Intent(NewAmenityStep5.this, NewAmenityFinish.class);
                finishIntent.putExtra("NewAmenityFinish.PAYMENT_MODE_KEY", NewAmenityFinish.PAYMENT_PREPAID);

                stackBuilder.addNextIntent(dashboardIntent);
                stackBuilder.addNextIntent(amenityListIntent);
                stackBuilder.addNextIntent(finishIntent);
                stackBuilder.startActivities();
                finish();
            }
        }, e -> {
            hideProgress();
            // Passing null sends showError down its guarded DialogDismissListener path.
            showError(getString(R.string.Error), e, null);
        });
    }

    /**
     * The comment is read when Next is tapped, not when the views are set up, so the latest text
     * is what gets submitted.
     */
    public void setupViews() {
        setStepTitle(getString(R.string.new_amenity_step5_title));
        setSubtitle(getString(R.string.new_amenity_step5_subtitle));
        findViewById(R.id.btnNext).setOnClickListener(view -> {
            TextView commentInput = findViewById(R.id.txtComment);
            amenityRequest.setReference(commentInput.getText().toString().trim());
            submitAmenity();
        });
    }

}
