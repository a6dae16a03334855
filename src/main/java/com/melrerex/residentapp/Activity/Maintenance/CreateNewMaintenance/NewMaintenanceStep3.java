/*
 * Third wizard step, which collects the free-text description, stores it in the Listing and passes
 * the Listing on to step 4. The window is set to resize when the soft keyboard opens rather than
 * be covered by it.
 */
package com.melrerex.residentapp.Activity.Maintenance.CreateNewMaintenance;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Maintenance.Base.BaseNewMaintenanceActivity;

import app.model.listing.Listing;

public class NewMaintenanceStep3 extends BaseNewMaintenanceActivity {

    private Listing maintenanceRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_new_maintenance_step3);
        maintenanceRequest = getIntent().getParcelableExtra("NewMaintenanceStep3.MAINTENANCE_REQUEST_KEY");
        setupDetailStep();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setupDetailStep() {
        setTitle(getString(R.string.maintenance_new_maintenance_step2_title));
        setSubtitle(getString(R.string.maintenance_new_maintenance_step3_subtitle));
        findViewById(R.id.btnNext).setOnClickListener(view -> {
            TextView txtDetail = findViewById(R.id.txtDetail);
            // The trimmed text is stored through setCategory, and step 5 shows that value as the
            // description. An empty field is accepted and stored as an empty string.
            String detail = txtDetail.getText().toString().trim();
            maintenanceRequest.setCategory(detail);

            Intent intent = new Intent(NewMaintenanceStep3.this, NewMaintenanceStep4.class);
            intent.putExtra("NewMaintenanceStep4.MAINTENANCE_REQUEST_KEY", maintenanceRequest);
            startActivity(intent);
        });
    }
}
