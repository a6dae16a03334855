/*
 * Lists the resident's parcels. Every onResume fetches the parcels again through ParcelLoader
 * while a loading dialog shows. Success attaches a new ParcelsAdapter, and failure shows an error
 * dialog with the message. The unread-notification alert behaves as it does on the detail screen:
 * the badge observer can show it, and onResume sets it either way.
 */
package com.melrerex.residentapp.Activity.MyParcel.MyParcelsList;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Base.BaseToolbarActivity;
import com.melrerex.residentapp.Activity.Dashboard.DashboardActivity;
import com.melrerex.residentapp.Activity.MyParcel.MyParcelsList.adapter.ParcelsAdapter;
import com.melrerex.residentapp.Services.PushNotificationService;

public class MyParcelsListActivity extends BaseToolbarActivity {

	private ParcelLoader loader = new ParcelLoader();

	public void loadParcels() {
		showLoadingDialog();
		// Both callbacks dismiss the loading dialog first, so it closes whether the fetch succeeds
		// or fails.
		loader.fetchParcels(this, result -> {
			dismissLoadingDialog();

			final RecyclerView parcelsRecyclerView = findViewById(R.id.rclParcelsList);
			// Each successful load sets a new layout manager and adapter, which replaces the whole
			// previous list.
			parcelsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
			parcelsRecyclerView.setAdapter(new ParcelsAdapter(result));
		}, error -> {
			dismissLoadingDialog();
			showErrorDialog(getString(R.string.Error), error, null);
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_my_parcels_list);
		setupToolbar();

		PushNotificationService.setupNotificationButtons(this, this);

		DashboardActivity.notificationBadgeLiveData.observe(this, new Observer<String>() {
			@Override
			public void onChanged(String s) {
				if (PushNotificationService.hasUnreadNotification) {
					findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Loading here rather than in onCreate refreshes the list each time the screen comes back,
		// for example after a detail screen closes.
		loadParcels();

		final int visibility = PushNotificationService.hasUnreadNotification ? View.VISIBLE : View.INVISIBLE;
		findViewById(R.id.alertNotiUnread).setVisibility(visibility);
	}

	public void setupToolbar() {
		setToolbarTitle(getString(R.string.my_parcels_title));
	}
}
