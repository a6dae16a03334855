/*
 * Shows the business directory's category buttons and opens the detail screen for the chosen
 * category, passing a category key under the extra "BUSINESS_KEY". onCreate sets up the toolbar,
 * wires the four buttons and the shared notification buttons, then observes the dashboard's badge
 * LiveData. onResume re-reads the unread flag so the badge matches it each time the screen
 * returns.
 */
package com.melrerex.residentapp.Activity.BusinessDirectory.BusinessDirectoryCategory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Base.BaseToolbarActivity;
import com.melrerex.residentapp.Activity.BusinessDirectory.BusinessDirectoryCategoryDetail.BusinessCategoryDetailActivity;
import com.melrerex.residentapp.Activity.Dashboard.DashboardActivity;
import com.melrerex.residentapp.Services.PushNotificationService;

public class BusinessDirectoryCategoryActivity extends BaseToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_business_directory_category);
        setupToolbar();

        setupClickListeners();

        PushNotificationService.setupNotificationButtons(this, this);

        // Show the unread badge when a new notification arrives
        DashboardActivity.notificationBadgeLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String data) {
                if (PushNotificationService.hasUnreadNotification) {
                    findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PushNotificationService.hasUnreadNotification)
            findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.alertNotiUnread).setVisibility(View.INVISIBLE);
    }

    public void setupToolbar() {
        setToolbarTitle(getString(R.string.business_directory_title));
    }

    public void setupClickListeners() {
        // Each button maps to a fixed key: shop sends "2", food "0", trade "1" and other "all".
        // The detail screen uses that key both for its title and for every search.
        findViewById(R.id.btnShop).setOnClickListener(button -> {
            openDetail("2");
        });
        findViewById(R.id.btnFood).setOnClickListener(button -> {
            openDetail("0");
        });
        findViewById(R.id.btnTrade).setOnClickListener(button -> {
            openDetail("1");
        });
        findViewById(R.id.btnOther).setOnClickListener(button -> {
            openDetail("all");
        });
    }

    public void openDetail(String key) {
        Intent intent = new Intent(this, BusinessCategoryDetailActivity.class);
        intent.putExtra("BUSINESS_KEY", key);
        startActivity(intent);
    }
}
