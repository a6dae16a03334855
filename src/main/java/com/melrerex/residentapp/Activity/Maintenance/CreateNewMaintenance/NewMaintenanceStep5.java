/*
 * Final wizard step, which shows a summary of the request and submits it. onCreate takes the
 * Listing from the intent, moves the photos collected in step 4 from the shared MessageStore into
 * it, then fills the summary texts and a horizontal photo strip. Submit copies the first stored
 * Resident and Branch out of Realm and sends the request. On success it builds a back stack of
 * dashboard, list and finish screen.
 */
package com.melrerex.residentapp.Activity.Maintenance.CreateNewMaintenance;

import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Dashboard.DashboardActivity;
import com.melrerex.residentapp.Activity.Maintenance.Base.BaseNewMaintenanceActivity;
import com.melrerex.residentapp.Activity.Maintenance.CreateNewMaintenance.adapters.PhotoAdapter;
import com.melrerex.residentapp.Activity.Maintenance.MaintenanceList.MaintenanceListActivity;
import com.melrerex.residentapp.Services.MessageStore;

import app.model.listing.Listing;
import app.realm.Branch;
import app.realm.Resident;
import e.d.a.b.model.ImagePart;
import app.core.client.util.DateUtils;

public class NewMaintenanceStep5 extends BaseNewMaintenanceActivity {


    private Listing maintenanceRequest;
    private MaintenanceRequestService requestService;

    public NewMaintenanceStep5() {
        requestService = new MaintenanceRequestService();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_new_maintenance_step5);
        maintenanceRequest = getIntent().getParcelableExtra("NewMaintenanceStep4.MAINTENANCE_REQUEST_KEY");
        // getMessages is read before clear(), which empties the shared store that step 4 fills.
        maintenanceRequest.setPhotos(MessageStore.getInstance().getMessages());
        MessageStore.getInstance().clear();
        setupSummary();
        setupRecyclerView();
    }

    public void setupRecyclerView() {
        RecyclerView rcl = findViewById(R.id.rclPhoto);
        rcl.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rcl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // As in step 4, the adapter waits for the first layout so it can be given the
                // list's measured height, and the listener removes itself so this runs once.
                rcl.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                PhotoAdapter photoAdapter = new PhotoAdapter();
                photoAdapter.setMaxHeight(rcl.getHeight());
                // The photos come from the Listing, which onCreate filled from the MessageStore,
                // so the strip shows what step 4 collected.
                for (ImagePart photo : maintenanceRequest.getPhotos())
                    photoAdapter.addPhoto(photo);

                rcl.setAdapter(photoAdapter);
            }
        });
    }

    public void setupSummary() {
        setTitle(getString(R.string.maintenance_new_maintenance_step4_title));
        setSubtitle(getString(R.string.maintenance_new_maintenance_step5_subtitle));
        // This screen reuses the Next button as Submit by hiding its arrow drawable and
        // relabelling its title.
        findViewById(R.id.btnNextDrawable).setVisibility(View.GONE);

        // Set display data
        ((TextView) findViewById(R.id.txtDate)).setText(DateUtils.formatDate(maintenanceRequest.getCreatedAt()));
        ((TextView) findViewById(R.id.txtMaintenanceType)).setText(maintenanceRequest.getTitle());
        ((TextView) findViewById(R.id.txtDescription)).setText(maintenanceRequest.getCategory());
        ((TextView) findViewById(R.id.btnNextTitle)).setText(getString(R.string.Submit));

        // Handle the next button
        findViewById(R.id.btnNext).setOnClickListener(view -> {
            // Resident.findFirst and Branch.findFirst each return the first stored record, and the
            // request is submitted for that branch's id.
            Resident resident = Resident.findFirst();
            Branch branch = Branch.findFirst();

            // copyFromRealm gives unmanaged in-memory copies of the Realm objects, which can be
            // handed to the service independently of the Realm instance.
            Resident detachedResident = realm.copyFromRealm(resident);
            Branch detachedBranch = realm.copyFromRealm(branch);

            showLoadingDialog();
            requestService.submitRequest(
                    this,
                    detachedBranch.getIdValue(),
                    detachedResident,
                    maintenanceRequest,
                    avoid -> {
                        dismissLoadingDialog();

                        Intent dashboardIntent = new Intent(NewMaintenanceStep5.this, DashboardActivity.class);
                        dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                        Intent listIntent = new Intent(NewMaintenanceStep5.this, MaintenanceListActivity.class);
                        listIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                        Intent finishIntent = new Intent(NewMaintenanceStep5.this, NewMaintenanceFinish.class);

                        // TaskStackBuilder starts all three intents as one stack with the finish
                        // screen on top, so pressing back there leads to the list and then the
                        // dashboard.
                        TaskStackBuilder stackBuilder = TaskStackBuilder.create(NewMaintenanceStep5.this);
                        stackBuilder.addNextIntent(dashboardIntent);
                        stackBuilder.addNextIntent(listIntent);
                        stackBuilder.addNextIntent(finishIntent);
                        stackBuilder.startActivities();

                        finish();
                    },
                    exception -> {
                        // Errors that arrive while the screen is not resumed are not shown, but the
                        // loading dialog is dismissed either way.
                        dismissLoadingDialog();
                        if (resumed) {
                            showErrorDialog(getString(R.string.Error), exception, null);
                        }
                    }
            );
        });
    }
}
