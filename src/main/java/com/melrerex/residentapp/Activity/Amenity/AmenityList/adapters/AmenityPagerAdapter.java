/*
 * Builds three tabs of booking lists, one per status, in a fixed order: pending, confirm, reject.
 * Each page is a new AmenityListFragment given its status string, and each tab title is a
 * localized string matched to that status.
 */
package com.melrerex.residentapp.Activity.Amenity.AmenityList.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Amenity.AmenityList.fragments.AmenityListFragment;

import java.util.Arrays;
import java.util.List;

public class AmenityPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    /**
     * This order sets the tab order and is indexed directly by position; getCount returns its
     * size, so positions 0 to 2 are valid.
     */
    private List<String> statuses = Arrays.asList("pending", "confirm", "reject");

    public AmenityPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position)
    {
        String status = statuses.get(position);
        return AmenityListFragment.newInstance(status);
    }

    @Override
    public int getCount()
    {
        return statuses.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        String status = statuses.get(position);
        if (status.equals("pending"))
            return this.context.getString(R.string.amenity_list_top_tab_bar_pending);
        if (status.equals("confirm"))
            return this.context.getString(R.string.amenity_list_top_tab_bar_confirm);
        if (status.equals("reject"))
            return this.context.getString(R.string.amenity_list_top_tab_bar_reject);
        // None of the three listed statuses reaches this line.
        return super.getPageTitle(position);
    }
}
