/*
 * Screen that shows maintenance requests in three tabs. Each tab is a fragment supplied by
 * MaintenancePagerAdapter, and the pager is rebuilt every time the screen starts. The toolbar's
 * add item starts NewMaintenanceStep2 with a Listing stamped with the current time. An
 * unread-notification marker is shown or hidden from PushNotificationService's flag on resume, and
 * set visible when the dashboard badge data changes.
 */
package com.melrerex.residentapp.Activity.Maintenance.MaintenanceList;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Base.BaseActivity;
import com.melrerex.residentapp.Activity.Dashboard.DashboardActivity;
import com.melrerex.residentapp.Activity.Maintenance.CreateNewMaintenance.NewMaintenanceStep2;
import com.melrerex.residentapp.Activity.Maintenance.MaintenanceList.adapter.MaintenancePagerAdapter;
import com.melrerex.residentapp.Services.PushNotificationService;

import app.model.listing.Listing;

import app.core.client.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class MaintenanceListActivity extends BaseActivity {
  /**
   * A single Listing is reused for every add tap. Its creation time and date text are overwritten
   * on each tap before it is sent.
   */
  private Listing request = new Listing();
  public void setupToolbar() {
    findViewById(R.id.btnBack).setOnClickListener(v -> finish());
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    if (this.getSupportActionBar() != null) {
      this.getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
  }

  public void setupViewPager() {
    ViewPager viewPager = findViewById(R.id.viewPager);
    viewPager.setAdapter(
        new MaintenancePagerAdapter(this, getSupportFragmentManager()));
    TabLayout topTabBar = findViewById(R.id.topTabBar);
    topTabBar.setupWithViewPager(viewPager);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.a_maintenance_list);
    setupToolbar();
    PushNotificationService.setupNotificationButtons(this, this);
    // The observer can only make the marker visible. Hiding it happens in onResume, which checks
    // the flag both ways.
    DashboardActivity.notificationBadgeLiveData.observe(this, new Observer<String>() {
      @Override public void onChanged(@Nullable String s) {
        if (PushNotificationService.hasUnreadNotification) {
          findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
        }
      }
    });
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.add_menu, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_add) {
      Date now = Calendar.getInstance().getTime();
      request.setCreatedAt(now);
      // The date text is year/month/day joined by slashes, taken from the same instant as the
      // creation time.
      request.setDateText(DateUtils.formatDate(now, "yyyy/MM/dd"));
      Intent intent = new Intent(this, NewMaintenanceStep2.class);
      // Extras are looked up by key, so the next screen must read this exact string. The Listing
      // must be Serializable or Parcelable to travel in the intent.
      intent.putExtra("NewMaintenanceStep2.MAINTENANCE_REQUEST_KEY", request);
      this.startActivity(intent);
    }
    // The base class still sees every item, including the add item handled above.
    return super.onOptionsItemSelected(item);
  }

  @Override protected void onResume() {
    super.onResume();
    if (PushNotificationService.hasUnreadNotification){
      findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
    }else{
      findViewById(R.id.alertNotiUnread).setVisibility(View.INVISIBLE);
    }
  }

  @Override protected void onStart() {
    super.onStart();
    // Calling this in onStart rather than onCreate sets a new pager adapter each time the screen
    // becomes visible again.
    setupViewPager();
  }
}
