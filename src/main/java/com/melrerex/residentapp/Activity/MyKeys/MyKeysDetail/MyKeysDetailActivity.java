/*
 * Shows one key's details and its sign-out history. onCreate sets the layout and title, reads the
 * KeyRecord passed as a parcelable extra, fills the three text fields and then builds the history
 * list from the same record.
 */
package com.melrerex.residentapp.Activity.MyKeys.MyKeysDetail;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Base.BaseToolbarActivity;
import com.melrerex.residentapp.Activity.MyKeys.MyKeysDetail.history.KeyHistoryAdapter;

import app.resident.core.data.model.keys.KeyRecord;

public class MyKeysDetailActivity extends BaseToolbarActivity {

  private KeyRecord key;

  public void bindKeyDetails() {
    // A missing extra leaves key null, and the text fields then keep whatever the layout gives
    // them.
    if (key != null) {
      TextView txtKey = findViewById(R.id.txtKey);
      txtKey.setText(key.getKey());

      TextView txtReceived = findViewById(R.id.txtReceived);
      txtReceived.setText(key.getReceived());

      TextView txtLocation = findViewById(R.id.txtLocation);
      txtLocation.setText(key.getLocation());

      key.getLastUpdated();
    }
  }

  public void setupHistoryList() {
    RecyclerView rclKeyHistory = findViewById(R.id.rclKeyHistory);
    rclKeyHistory.setLayoutManager(new LinearLayoutManager(this));
    // Requires key to be non-null, because getHistory is called on it directly.
    rclKeyHistory.setAdapter(new KeyHistoryAdapter(key.getHistory()));

  }

  public void setupToolbar() {
    setToolbarTitle(getString(R.string.my_keys_title));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.a_my_keys_detail);

    // Both bindKeyDetails and setupHistoryList read the key field, so the extra must be stored
    // before either of them runs.
    setupToolbar();
    key = getIntent().getParcelableExtra("MyKeysDetailActivity.MY_KEYS_KEY");
    bindKeyDetails();
    setupHistoryList();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
}
