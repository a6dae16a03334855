/*
 * Shows one section of maintenance requests as a paged list, newest first, and opens a detail
 * screen for a tapped item. The section key arrives in the fragment arguments and is read in
 * onCreate. onCreateView then builds the list and its adapter. The adapter's load-more callback
 * drives loadMaintenanceList, which asks the loader for the current page, appends the result and
 * advances the page counter, so each successful load moves forward one page.
 */
package com.melrerex.residentapp.Activity.Maintenance.MaintenanceList.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Base.BaseDialogFragment;
import com.melrerex.residentapp.Activity.Maintenance.MaintenanceDetail.MantenanceDetailActivity;
import com.melrerex.residentapp.Activity.Maintenance.MaintenanceList.adapter.MaintenanceListAdapter;

import e.d.a.b.model.RequestParams;

public class MaintenanceListFragment extends BaseDialogFragment {

  private MaintenanceListLoader loader = new MaintenanceListLoader();
  private RecyclerView recyclerView;
  private String sectionKey;
  /**
   * Next page to request. It starts at 1 and only advances after a successful load, so after a
   * failed request the next load-more asks for the same page again.
   */
  private int page = 1;

  public static MaintenanceListFragment newInstance(String key) {
    MaintenanceListFragment fragment = new MaintenanceListFragment();
    Bundle args = new Bundle();
    args.putString("MaintenanceListFragment.SECTION_KEY", key);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Requests page `page`, filtered by the section key and ordered by date, descending. On success
   * the items are appended rather than replaced, and the pagination info goes to the adapter
   * before a full refresh. For example, once pages 1 and 2 have loaded, page is 3.
   */
  public void loadMaintenanceList() {
    RequestParams requestParams = new RequestParams();
    requestParams.setPage(page);
    requestParams.setFilter(sectionKey);
    requestParams.setOrder("date");
    requestParams.setOrderType("desc");
    loader.load(
        getContext(),
        requestParams,
        result -> {
          ((MaintenanceListAdapter) recyclerView.getAdapter()).addItems(result.getItems());
          ((MaintenanceListAdapter) recyclerView.getAdapter()).setPagination(result.getPagination());
          recyclerView.getAdapter().notifyDataSetChanged();
          page++;
        },
        error -> {
          // An error that arrives after the state is saved, or while the fragment is being removed
          // or is detached, is dropped, because a dialog cannot be shown then.
          if (isStateSaved() || isRemoving() || isDetached()) {
            return;
          }
          try {
            showErrorDialog(getString(R.string.Error), error, null);
          } catch (IllegalStateException ex) {
            // Ignored when the fragment can no longer show a dialog
          }
        });
  }

  public void setupRecyclerView(View rootView) {
    recyclerView = rootView.findViewById(R.id.rclMaintenance);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    MaintenanceListAdapter adapter = new MaintenanceListAdapter();
    // A new view starts an empty list, so it pages again from the first page.
    page = 1;
    adapter.attachTo(recyclerView);
    recyclerView.setAdapter(adapter);
    // The adapter calls back here to fetch each further page. Nothing else in this class starts a
    // load.
    adapter.setOnLoadMoreListener(this::loadMaintenanceList);
    adapter.setItemClickListener(
        id -> {
          Intent intent = new Intent(getContext(), MantenanceDetailActivity.class);
          intent.putExtra("id_key", id);
          startActivity(intent);
        });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments, sectionKey stays null and that null is sent as the filter.
    if (getArguments() != null) {
      sectionKey = getArguments().getString("MaintenanceListFragment.SECTION_KEY");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View rootView = inflater.inflate(R.layout.a_maintenance_list_f_maintenance_list, container, false);
    setupRecyclerView(rootView);
    return rootView;
  }

}
