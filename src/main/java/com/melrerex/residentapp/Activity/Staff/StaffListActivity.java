/*
 * Staff directory screen: on every resume it reloads the staff for the branch returned by
 * Branch.findFirst() and shows them in a list whose rows can call or email each person. Calling
 * needs the CALL_PHONE permission; callPhone asks for it when it is missing and keeps the number
 * in pendingPhone, so onRequestPermissionsResult can try the call again after a grant. The screen
 * also shows an unread-notification marker, set from PushNotificationService on resume and when
 * the dashboard's badge LiveData changes.
 */
package com.melrerex.residentapp.Activity.Staff;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Base.BaseToolbarActivity;
import com.melrerex.residentapp.Activity.Dashboard.DashboardActivity;
import com.melrerex.residentapp.Activity.Staff.adapter.StaffAdapter;
import com.melrerex.residentapp.Services.PushNotificationService;

import app.details.Details;
import app.realm.Branch;

import java.util.List;

public class StaffListActivity extends BaseToolbarActivity {

    private StaffService staffService;

    /**
     * Raw number from the last callPhone that had to ask for permission; it is read back when the
     * request with code 1000 returns.
     */
    private String pendingPhone;

    public StaffListActivity() {
        staffService = new StaffService();
    }

    public void callPhone(String phone) {
        if (phone == null) {
            return;
        }

        // All whitespace is removed before the tel: URI is formed, e.g. "0400 123 456" becomes
        // "tel:0400123456".
        String filteredPhone = phone.replaceAll("\\s+", "");
        String phoneNumber = "tel:" + filteredPhone;
        Intent intentCall = new Intent(Intent.ACTION_CALL);
        intentCall.setData(Uri.parse(phoneNumber));
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            // The unfiltered number is kept; the retry passes it through callPhone again, which
            // filters it at that point.
            pendingPhone = phone;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1000);
            return;
        }
        startActivity(intentCall);
    }

    public void loadStaff() {
        showLoadingDialog();
        Branch branch = Branch.findFirst();
        staffService.loadStaff(this, branch.getIdValue(), (staff) -> {
            dismissLoadingDialog();
            showStaff(staff);
        }, (error) -> {
            // When the screen is not resumed, the error is dropped before any dialog is touched.
            if (!resumed) {
                return;
            }
            dismissLoadingDialog();
            showErrorDialog(getString(R.string.Error), error, null);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_staff_list);
        setupToolbar();

        PushNotificationService.setupNotificationButtons(this, this);
        Observer<String> observer = new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The observer only ever turns the marker on; onResume also hides it when nothing
                // is unread.
                if (PushNotificationService.hasUnreadNotification) {
                    findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
                }
            }
        };
        DashboardActivity.notificationBadgeLiveData.observe(this, observer);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // callPhone set pendingPhone when it asked; it returns when that is null.
            case 1000: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone(pendingPhone);
                } else {
                    Toast.makeText(this, getString(R.string.AlertPermissionGrantFailure), Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading from onResume fetches the list again each time the screen returns to the front,
        // each time with its own loading dialog.
        loadStaff();
        findViewById(R.id.alertNotiUnread).setVisibility(PushNotificationService.hasUnreadNotification ? View.VISIBLE : View.INVISIBLE);
    }

    public void setupToolbar() {
        setToolbarTitle(getString(R.string.staff_list_title));
    }

    public void showStaff(List<Details> staff) {
        RecyclerView rcStaffList = (RecyclerView) findViewById(R.id.rclStaffList);
        rcStaffList.setLayoutManager(new LinearLayoutManager(this));
        StaffAdapter staffAdapter = new StaffAdapter(staff);
        // The rows' click handlers use this activity to start intents and to hand off calls that
        // still need permission, so it is set before the adapter is attached.
        staffAdapter.activity = this;
        rcStaffList.setAdapter(staffAdapter);
    }
}
