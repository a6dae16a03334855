/*
 * Lists the directory places for one category key, lets the user filter them with a search term,
 * and offers call and map actions on each row. The key arrives in the intent, sets the title and
 * is reused by every search. search goes through BusinessDirectorySearcher with the first stored
 * Branch's id, and its success callback rebuilds the list through showResults. Row taps reach
 * callPhone or openMap through the adapter's ItemClickListener, and callPhone shares
 * pendingPhoneNumber and request code 200 with onRequestPermissionsResult so a call can resume
 * after the permission prompt.
 */
package com.melrerex.residentapp.Activity.BusinessDirectory.BusinessDirectoryCategoryDetail;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Base.BaseActivity;
import com.melrerex.residentapp.Activity.BusinessDirectory.BusinessDirectoryCategoryDetail.adapter.BusinessListAdapter;
import com.melrerex.residentapp.Activity.Dashboard.DashboardActivity;
import com.melrerex.residentapp.Services.PushNotificationService;

import app.realm.Branch;
import app.model.category.PlaceDetails;

import java.util.List;

public class BusinessCategoryDetailActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private String businessKey;
    /**
     * One searcher is kept for the screen's lifetime, but each search call still builds its own
     * DirectoryService.
     */
    private BusinessDirectorySearcher searcher = new BusinessDirectorySearcher();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_business_category_detail);

        // Read once here; the title lookup and every later search use this value.
        businessKey = getIntent().getStringExtra("BUSINESS_KEY");
        TextView titleView = findViewById(R.id.txtEmail);
        titleView.setText(PlaceDetails.getCategoryName(this, businessKey));

        setupRecyclerView();
        setupSearch();
        findViewById(R.id.btnBack).setOnClickListener(button -> {
            finish();
        });
        PushNotificationService.setupNotificationButtons(this, this);

        // Show the unread badge when a new notification arrives
        DashboardActivity.notificationBadgeLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String data) {
                if (PushNotificationService.hasUnreadNotification) {
                    findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Check if this result matches our request code
        if (requestCode == 200) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Retries the call that triggered the prompt, using the number saved before the
                // permission was requested.
                callPhone(pendingPhoneNumber);

            } else {

                showMessageDialog(getString(R.string.Error), getString(R.string.AlertPermissionGrantFailure), null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list with no search term each time the screen comes to the front, which also
        // performs the first load after onCreate.
        search(null);
        if (PushNotificationService.hasUnreadNotification)
            findViewById(R.id.alertNotiUnread).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.alertNotiUnread).setVisibility(View.INVISIBLE);
    }

    public void setupSearch() {
        EditText etSearchView = findViewById(R.id.etSearchView);

        // Only the keyboard's search action is handled: the field loses focus, the keyboard is
        // hidden, and the trimmed text becomes the query. Returning false for other actions leaves
        // them to the default handling.
        etSearchView.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                v.clearFocus();
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);

                if (inputManager != null)
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                search(v.getText().toString().trim());

                return true;
            }
            return false;
        });

    }

    public void search(String query) {
        Branch branch = Branch.findFirst();
        searcher.search(this, branch.getIdValue(), businessKey, query, (List<PlaceDetails> places) -> {
            // Only counts above one use the plural results string, so 3 places gives the plural
            // text while 0 or 1 gives the singular one.
            if (places.size() > 1)
                ((TextView) findViewById(R.id.txtResult)).setText(String.format(getString(R.string.business_directory_results), places.size()));
            else
                ((TextView) findViewById(R.id.txtResult)).setText(String.format(getString(R.string.business_directory_result), places.size()));
            showResults(places);
        }, (Exception e) -> {
            // Errors are shown only while the inherited resumed flag is set; otherwise they are
            // dropped without a dialog.
            if (resumed) {
                showErrorDialog(getString(R.string.Error), e, null);
            }
        });
    }

    public void showResults(List<PlaceDetails> places) {
        // A new adapter is built for every result, so the list is replaced rather than updated in
        // place.
        BusinessListAdapter adapter = new BusinessListAdapter(places);
        adapter.setItemListener(new BusinessListAdapter.ItemClickListener() {
            @Override
            public void onCall(String phone) {
                callPhone(phone);
            }

            @Override
            public void onMap(String address) {
                openMap(address);
            }
        });

        recyclerView.setAdapter(adapter);
    }

    private String pendingPhoneNumber;
    public void callPhone(String phone) {
        if (phone == null)
            return;

        // Whitespace is stripped before the tel URI is built, so "12 34 56" dials "123456".
        String uri = "tel:" + phone.replaceAll("\\s+", "");
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse(uri));

        // Without CALL_PHONE the number is stored and the permission is requested with code 200.
        // The call then happens in onRequestPermissionsResult once the permission is granted.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            pendingPhoneNumber = phone;
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.CALL_PHONE }, 200);
        } else {
            startActivity(intent);
        }
    }

    public void openMap(String address) {
        if (address == null)
            return;

        // Only opens when Google Maps is installed
        Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(address));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        if (mapIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(mapIntent);
        }
    }

    public void setupRecyclerView() {
        recyclerView = findViewById(R.id.rclBusiness);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
}
