/*
 * Second wizard step, where the resident picks a maintenance category. The Listing request arrives
 * as a parcelable extra, and categories are fetched for the first stored Branch. The list gets a
 * CategoryAdapter only after the categories arrive. The Next button copies the selected item's
 * name and rank into the request and forwards it to step 3 under that screen's extra key.
 */
package com.melrerex.residentapp.Activity.Maintenance.CreateNewMaintenance;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Maintenance.Base.BaseNewMaintenanceActivity;
import com.melrerex.residentapp.Activity.Maintenance.CreateNewMaintenance.adapters.CategoryAdapter;

import app.model.listing.Listing;
import app.model.listing.ListingItem;
import app.realm.Branch;

public class NewMaintenanceStep2 extends BaseNewMaintenanceActivity {

    private Listing maintenanceRequest;
    private MaintenanceRequestService requestService;

    public NewMaintenanceStep2() {
        requestService = new MaintenanceRequestService();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_new_maintenance_step2);
        // The key must match the one the previous screen puts the Listing under; a different key
        // yields null here.
        maintenanceRequest = getIntent().getParcelableExtra("NewMaintenanceStep2.MAINTENANCE_REQUEST_KEY");

        setupNextButton();
        setupCategoryList();

        Branch branch = Branch.findFirst();

        requestService.fetchCategories(
                this,
                branch.getIdValue(),
                categories -> {
                    RecyclerView rcl = findViewById(R.id.rclMaintenanceCategory);
                    rcl.setAdapter(new CategoryAdapter(categories));
                },
                exception -> {
                    // Errors are shown only while the resumed flag is set, so a failure that
                    // returns after the user has left the screen shows no dialog.
                    if (resumed)
                        showErrorDialog(getString(R.string.Error), exception, null);
                }
        );
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void setupNextButton() {
        setTitle(getString(R.string.maintenance_new_maintenance_step1_title));
        setSubtitle(getString(R.string.maintenance_new_maintenance_step2_subtitle));
        findViewById(R.id.btnNext).setOnClickListener(view -> {
            // Until the category fetch succeeds no adapter is attached, so getAdapter returns null
            // and the click falls through to the warning dialog, the same as when nothing is
            // selected.
            CategoryAdapter adapter = (CategoryAdapter) ((RecyclerView) findViewById(R.id.rclMaintenanceCategory)).getAdapter();
            // Validate data
            if(adapter != null){
                ListingItem listingItem = adapter.getSelectedItem();
                if (listingItem != null){
                    maintenanceRequest.setTitle(listingItem.getName());
                    maintenanceRequest.setRating(listingItem.getRank());

                    Intent intent = new Intent(NewMaintenanceStep2.this, NewMaintenanceStep3.class);
                    intent.putExtra("NewMaintenanceStep3.MAINTENANCE_REQUEST_KEY", maintenanceRequest);
                    startActivity(intent);
                    return;
                }
            }

            showMessageDialog(getString(R.string.Error), getString(R.string.maintenance_new_maintenance_step2_warning_message), null);
        });
    }


    public void setupCategoryList() {
        RecyclerView rcl = findViewById(R.id.rclMaintenanceCategory);
        rcl.setLayoutManager(new LinearLayoutManager(this));
    }


}
