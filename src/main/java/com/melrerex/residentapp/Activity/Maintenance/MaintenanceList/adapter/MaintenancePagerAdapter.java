/*
 * Supplies the three maintenance tabs to the ViewPager. Each position maps to a scope string,
 * which is passed to a new MaintenanceListFragment and matched to a localized tab title. The
 * list's order sets both the tab order and the count.
 */
package com.melrerex.residentapp.Activity.Maintenance.MaintenanceList.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Maintenance.MaintenanceList.fragment.MaintenanceListFragment;

import java.util.Arrays;
import java.util.List;

public class MaintenancePagerAdapter extends FragmentPagerAdapter {
  /**
   * These strings are both the fragment's scope argument and the keys matched in getPageTitle, so
   * both uses must change together. The "anything else" scope is titled with the "current" string.
   */
  private List<String> scopes = Arrays.asList("pending",
      "anything else", "completed");
  private Context context;

  public MaintenancePagerAdapter(Context context, FragmentManager fragmentManager) {
    super(fragmentManager);
    this.context = context;
  }

  @Override
  public Fragment getItem(int position) {
    return MaintenanceListFragment.newInstance(scopes.get(position));

  }

  @Override
  public int getCount() {
    return scopes.size();
  }

  @Override public CharSequence getPageTitle(int position) {
    String scope = scopes.get(position);
    if (scope.equals("pending")) {
      return context.getString(R.string.maintenance_list_top_tab_bar_pending);
    } else if (scope.equals("anything else")) {
      return context.getString(R.string.maintenance_list_top_tab_bar_current);
    } else if (scope.equals("completed")) {
      return context.getString(R.string.maintenance_list_top_tab_bar_completed);
    }
    // Only reached for a scope that none of the checks above match.
    return super.getPageTitle(position);
  }
}
