/*
 * Pager adapter for the notification centre. Each page is a NotificationListFragment: position 1
 * asks for the maintenance list and any other position for the announcements. Only the visible
 * page is resumed.
 */
package com.melrerex.residentapp.Activity.NotificationCenter.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melrerex.landmark.R;

/**
 * The notification centre's two tabs: the building's announcements first, then the news of the
 * resident's maintenance requests, in the order of the screen's two unread dots.
 */
public class NotificationPagerAdapter extends FragmentPagerAdapter {
    private final Context context;

    public NotificationPagerAdapter(Context context, FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 1 gives true and position 0 gives false.
        return NotificationListFragment.newInstance(position == 1);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 1 gets the announcements title.
        return context.getString(position == 1 ? R.string.notification_tab_maintenance : R.string.notification_tab_broadcast);
    }
}
