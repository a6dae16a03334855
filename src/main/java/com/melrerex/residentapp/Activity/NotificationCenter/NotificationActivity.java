/*
 * Shows the notification center: a tabbed ViewPager plus two unread markers. refreshNotifications
 * asks NotificationService for the current branch's notification status. When that succeeds it
 * rebuilds the pager, updates the markers from the Ranking primary and secondary scores, and hides
 * the progress bar. It runs on create, on every start, whenever the dashboard's badge LiveData
 * changes and after mark all as read, so opening the screen sends two requests, one from onCreate
 * and one from onStart. Opening the screen also clears
 * PushNotificationService.hasUnreadNotification.
 */
package com.melrerex.residentapp.Activity.NotificationCenter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Base.BaseActivity;
import com.melrerex.residentapp.Activity.Dashboard.DashboardActivity;
import com.melrerex.residentapp.Activity.NotificationCenter.pager.NotificationPagerAdapter;
import com.melrerex.residentapp.Services.PushNotificationService;

import app.realm.Branch;
import app.ranking.Ranking;

public class NotificationActivity extends BaseActivity {
    NotificationService notificationService = new NotificationService();

    private void refreshNotifications() {
        Branch branch = Branch.findFirst();
        // The Branch is copied out of Realm through the inherited realm instance, and its id is
        // passed to the service as a string.
        Branch detachedBranch = realm.copyFromRealm(branch);
        String branchId = String.valueOf(detachedBranch.getIdValue());

        notificationService.fetchNotificationStatus(
                this,
                branchId,
                result -> {
                    setupViewPager();
                    updateUnreadIndicators();
                    findViewById(R.id.progressBar4).setVisibility(View.INVISIBLE);
                },
                error -> {
                    // Failures are only logged, so the progress bar stays visible and the pager is
                    // not built.
                    Log.e("check_logout_error", error.toString());
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        setupToolbar();
        refreshNotifications();
        // Cleared here so screens that check this flag, such as the notice list, stop showing
        // their unread badge.
        PushNotificationService.hasUnreadNotification = false;

        DashboardActivity.notificationBadgeLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Log.e("check_call", "when NotificationAc receive new noti");
                refreshNotifications();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.notification_list_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.markAllAsRead) {
            showLoadingDialog();
            notificationService.markAllAsRead(
                    this,
                    result -> {
                        Log.e("check_read_all", "ok");
                        // Both scores are set to "0" before the refresh, so its
                        // updateUnreadIndicators call hides both markers unless the scores are
                        // changed again in between.
                        Ranking.setPrimaryScore("0");
                        Ranking.setSecondaryScore("0");
                        refreshNotifications();
                        dismissLoadingDialog();
                    },
                    error -> dismissLoadingDialog()
            );
        }
        // The super result is returned for every item, including markAllAsRead.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshNotifications();
    }

    public void updateUnreadIndicators() {
        // A score other than "0" shows its marker: the secondary score drives tvUnreadNoti1 and
        // the primary score drives tvUnreadNoti2.
        if (!Ranking.getSecondaryScore().equals("0")) {
            findViewById(R.id.tvUnreadNoti1).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tvUnreadNoti1).setVisibility(View.INVISIBLE);
        }
        if (!Ranking.getPrimaryScore().equals("0")) {
            findViewById(R.id.tvUnreadNoti2).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tvUnreadNoti2).setVisibility(View.INVISIBLE);
        }
    }

    public void setupToolbar() {
        findViewById(R.id.btnBack).setOnClickListener(v -> {
            // Back goes to the dashboard explicitly and finishes this screen.
            startActivity(new Intent(this, DashboardActivity.class));
            finish();
        });
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    public void setupViewPager() {
        ViewPager pager = findViewById(R.id.vPager);
        // A new pager adapter is built on each call, so every successful refresh replaces the
        // pager's adapter and re-links the tabs to it.
        NotificationPagerAdapter pagerAdapter = new NotificationPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        TabLayout tabs = findViewById(R.id.topTabBar);
        tabs.setupWithViewPager(pager);
    }
}
