/*
 * Hosts the documents tabs in a ViewPager tied to a TabLayout and keeps the unread-notification
 * badge in step with shared push-notification state. The badge is synced both ways on every
 * resume. While the activity is active, the badge is also shown whenever the shared badge LiveData
 * changes.
 */
package com.melrerex.residentapp.Activity.DocumentsAndForms;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Base.BaseActivity;
import com.melrerex.residentapp.Activity.Dashboard.DashboardActivity;
import com.melrerex.residentapp.Activity.DocumentsAndForms.adapter.DocumentsPagerAdapter;
import com.melrerex.residentapp.Services.PushNotificationService;

public class DocumentsAndFormsActivity extends BaseActivity {

    public void setupTabs() {
        findViewById(R.id.btnBack).setOnClickListener(view -> {
            DocumentsAndFormsActivity.this.finish();
        });

        ViewPager viewPager = findViewById(R.id.vPager);
        DocumentsPagerAdapter adapter = new DocumentsPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.topTabBar);
        // setupWithViewPager takes the tab titles and count from the pager's adapter and keeps tab
        // selection and pages in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_documents_and_forms);
        setupTabs();

        PushNotificationService.setupNotificationButtons(this, this);

        // register notification
        DashboardActivity.notificationBadgeLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A change only ever shows the badge; hiding it happens in onResume.
                if (PushNotificationService.hasUnreadNotification) {
                    findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // INVISIBLE rather than GONE keeps the badge's layout space, so surrounding views keep
        // their positions when it toggles.
        if(PushNotificationService.hasUnreadNotification)
            findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.alertNotiUnread).setVisibility(View.INVISIBLE);
    }
}
