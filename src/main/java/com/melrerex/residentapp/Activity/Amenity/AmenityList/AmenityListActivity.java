/*
 * Builds the toolbar and a tabbed pager of booking lists, and starts a new booking from the menu;
 * reload rebuilds the pager to refresh every list. The unread-notification marker reads
 * PushNotificationService.hasUnreadNotification each time it updates. That flag must therefore be
 * set before the badge LiveData changes for the marker to appear.
 */
package com.melrerex.residentapp.Activity.Amenity.AmenityList;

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
import com.melrerex.residentapp.Activity.Amenity.AmenityList.adapters.AmenityPagerAdapter;
import com.melrerex.residentapp.Activity.Amenity.NewAmenity.NewAmenityStep1;
import com.melrerex.residentapp.Activity.Base.BaseToolbarActivity;
import com.melrerex.residentapp.Activity.Dashboard.DashboardActivity;
import com.melrerex.residentapp.Services.PushNotificationService;

/**
 * Shows the resident's bookings in tabs (pending, confirmed, rejected) and starts a new booking
 * from the add menu item.
 */
public class AmenityListActivity extends BaseToolbarActivity {
    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (this.getSupportActionBar() != null) {
            // The built-in title is hidden; the title is set through setToolbarTitle instead.
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setToolbarTitle(getString(R.string.amenity_list_title));
    }

    /**
     * A new pager adapter makes new tabs, each of which asks for its first page again.
     */
    public void setupViewPager() {
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new AmenityPagerAdapter(this, getSupportFragmentManager()));
        TabLayout topTabBar = findViewById(R.id.topTabBar);
        // setupWithViewPager takes the tab titles from the pager adapter and keeps tab and page
        // selection in step.
        topTabBar.setupWithViewPager(viewPager);
    }

    /**
     * Called after a booking was cancelled: the tabs are rebuilt, so every list is loaded afresh.
     */
    public void reload() {
        setupViewPager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_amenity_list);
        setupToolbar();
        setupViewPager();
        PushNotificationService.setupNotificationButtons(this, this);
        // This observer can only show the unread marker. Hiding it is left to onResume.
        DashboardActivity.notificationBadgeLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if (PushNotificationService.hasUnreadNotification) {
                    findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.add_menu, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            startActivity(new Intent(this, NewAmenityStep1.class));
            // true marks the item as handled; any other item is passed to the superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // INVISIBLE keeps the marker's space in the layout, so nothing around it moves when it
        // toggles.
        findViewById(R.id.alertNotiUnread).setVisibility(PushNotificationService.hasUnreadNotification ? View.VISIBLE : View.INVISIBLE);
    }
}
