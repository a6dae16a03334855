/*
 * Lists the resident's keys and shows the unread-notification indicator. onCreate sets up the
 * toolbar, the list layout and the notification buttons, and observes the dashboard's badge
 * LiveData. onResume reloads the keys each time the screen comes back to the foreground. Each load
 * shows a loading dialog, and both outcomes dismiss it before a new adapter is set or an error
 * dialog is shown.
 */
package com.melrerex.residentapp.Activity.MyKeys.MyKeysList;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Base.BaseToolbarActivity;
import com.melrerex.residentapp.Activity.Dashboard.DashboardActivity;
import com.melrerex.residentapp.Activity.MyKeys.MyKeysList.adapter.MyKeysAdapter;
import com.melrerex.residentapp.Services.PushNotificationService;

public class MyKeysListActivity extends BaseToolbarActivity {

    MyKeysListLoader loader = new MyKeysListLoader();
    private RecyclerView recyclerView;

    /**
     * Load list of keys.
     */
    public void loadKeys() {
        showLoadingDialog();
        loader.load(this,
                result -> {
                    dismissLoadingDialog();
                    // Each load replaces the previous adapter with a fresh one, so reloaded data
                    // takes the place of the old list rather than being appended to it.
                    MyKeysAdapter adapter = new MyKeysAdapter(result);
                    recyclerView.setAdapter(adapter);
                },
                error -> {
                    dismissLoadingDialog();
                    showErrorDialog(getString(R.string.Error), error, null);
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_my_keys_list);
        setupToolbar();
        setupRecyclerView();

        PushNotificationService.setupNotificationButtons(this, this);
        DashboardActivity.notificationBadgeLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // The badge value itself is ignored and only the shared flag decides; this
                // observer can show the indicator but never hides it.
                if (PushNotificationService.hasUnreadNotification) {
                    findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        loadKeys();
        // Here the indicator is shown or hidden according to the current flag, so a cleared flag
        // hides it when the screen resumes.
        findViewById(R.id.alertNotiUnread).setVisibility(PushNotificationService.hasUnreadNotification ? View.VISIBLE : View.INVISIBLE);
    }

    public void setupToolbar() {
        setToolbarTitle(getString(R.string.my_keys_title));
    }

    public void setupRecyclerView() {
        recyclerView = findViewById(R.id.rclMyKeys);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
