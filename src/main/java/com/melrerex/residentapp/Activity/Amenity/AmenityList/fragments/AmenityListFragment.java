/*
 * Shows the bookings for one status key and fetches more pages as the user scrolls. newInstance
 * puts the key in the arguments bundle, and onCreate reads it back. onCreateView builds the list,
 * and its adapter calls loadAmenities when it wants more. Each successful reply appends its items,
 * stores the pagination and advances page, so requests go out for page 1, 2, 3 in turn.
 */
package com.melrerex.residentapp.Activity.Amenity.AmenityList.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Amenity.AmenityList.adapters.AmenityListAdapter;
import com.melrerex.residentapp.Activity.Base.BaseDialogFragment;

import e.d.a.b.model.RequestParams;

public class AmenityListFragment extends BaseDialogFragment {
    private String sectionKey;

    private RecyclerView recyclerView;

    /**
     * Next page to request; starts at 1 and only a successful load increments it, so a failed page
     * is asked for again on the next load-more.
     */
    private int page = 1;

    AmenityListLoader loader = new AmenityListLoader();

    public static AmenityListFragment newInstance(String sectionKey) {
        AmenityListFragment fragment = new AmenityListFragment();

        Bundle args = new Bundle();

        args.putString(SECTION_KEY, sectionKey);

        fragment.setArguments(args);

        return fragment;
    }

    public void loadAmenities() {
        // Each request is filtered by this fragment's status key and sorted by date, newest first.
        RequestParams params = new RequestParams();

        params.setPage(page);

        params.setFilter(sectionKey);

        params.setOrder("date");

        params.setOrderType("desc");

        loader.loadAmenities(getContext(), params, result -> {
            // The cast needs the adapter set in initViews to still be on the list.
            AmenityListAdapter adapter = (AmenityListAdapter)recyclerView.getAdapter();

            adapter.addItems(result.getItems());

            adapter.setPagination(result.getPagination());

            recyclerView.getAdapter().notifyDataSetChanged();

            // Advanced after the items are added, so that after page 1 arrives the next load-more
            // asks for page 2.
            page++;
        }, error -> {
            // Showing a dialog after the state is saved can throw IllegalStateException, so a
            // fragment being removed skips it, and any such exception from the call below is
            // dropped.
            if (isStateSaved() && isRemoving()) {
                return;
            }

            try {
                showErrorDialog(getString(R.string.Error), error, null);
            }
            catch (IllegalStateException e) {
                return;
            }
        });
    }

    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.rclAmenityList);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        AmenityListAdapter adapter = new AmenityListAdapter();

        adapter.attachTo(recyclerView);

        recyclerView.setAdapter(adapter);

        // In the code shown, loading starts only when the adapter fires this listener.
        adapter.setOnLoadMoreListener(() -> loadAmenities());
    }

    public static final String SECTION_KEY = "AmenityListFragment.SECTION_KEY";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, sectionKey stays null and that null is sent as the filter.
        if (getArguments() != null) {
            sectionKey = getArguments().getString(SECTION_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a_amenity_list_f_amenity_list, container, false);

        initViews(view);

        return view;
    }
}
