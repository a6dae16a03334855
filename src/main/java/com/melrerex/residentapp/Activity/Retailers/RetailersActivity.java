/*
 * Screen that loads retailers once when it is created and shows them as a vertical list. The
 * loader's success callback dismisses the loading dialog and attaches a new adapter, and its error
 * callback dismisses the dialog and shows an error dialog.
 */
package com.melrerex.residentapp.Activity.Retailers;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Base.BaseToolbarActivity;

public class RetailersActivity extends BaseToolbarActivity {

    private final RetailerLoader  retailerLoader;

    RecyclerView recyclerView;

    public RetailersActivity() {
        retailerLoader = new RetailerLoader();
    }

    public void loadRetailers() {
        showLoadingDialog();
        // The activity serves both as the request context and as the adapter's context.
        retailerLoader.loadRetailers(this, (retailers) -> {
            dismissLoadingDialog();
            RetailerAdapter adapter = new RetailerAdapter(this,retailers.getItems());
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);

        },(error) -> {
            dismissLoadingDialog();
            showErrorDialog(getString(R.string.Error),error,null);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailers);
        setToolbarTitle(getString(R.string.dashboard_box_item_retails_title));


        // recyclerView must be assigned before loadRetailers runs, because the success callback
        // uses it.
        recyclerView = findViewById(R.id.recyclerView);

        loadRetailers();
    }
}
