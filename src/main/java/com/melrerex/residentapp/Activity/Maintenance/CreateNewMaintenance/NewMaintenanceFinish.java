/*
 * Shows the confirmation screen after a request is submitted and offers two exits, one to the
 * maintenance list and one to the dashboard.
 */
package com.melrerex.residentapp.Activity.Maintenance.CreateNewMaintenance;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Dashboard.DashboardActivity;
import com.melrerex.residentapp.Activity.Maintenance.MaintenanceList.MaintenanceListActivity;

public class NewMaintenanceFinish extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_new_maintenance_finish);

        findViewById(R.id.btnbackToList).setOnClickListener(v -> {
            Intent intent = new Intent(NewMaintenanceFinish.this, MaintenanceListActivity.class);
            // If a list instance already exists in the task, CLEAR_TOP closes the screens above
            // it, so the back stack does not keep the finished wizard. finish() then drops this
            // screen too.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        });


        findViewById(R.id.btnBackToDashboard).setOnClickListener(view -> {
            Intent intent = new Intent(NewMaintenanceFinish.this, DashboardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        });
    }
}
