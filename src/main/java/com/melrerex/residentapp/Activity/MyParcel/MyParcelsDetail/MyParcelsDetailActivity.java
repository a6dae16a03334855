/*
 * Shows the detail screen for one parcel, which the launching Intent passes under PARCEL_KEY.
 * onCreate sets the layout and title, reads the extra, then calls showParcel to fill the views. A
 * delivered parcel shows the collect section with the collector and the collect date. Any other
 * parcel hides that section and shows the incoming status. The signature button opens a popup that
 * loads the parcel's signature URL. The unread-notification alert is shown when the dashboard
 * badge data changes and is set again on every resume.
 */
package com.melrerex.residentapp.Activity.MyParcel.MyParcelsDetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Base.BaseToolbarActivity;
import com.melrerex.residentapp.Activity.Dashboard.DashboardActivity;
import com.melrerex.residentapp.Activity.MyParcel.MyParcelsDetail.signature.SignaturePopupFragment;
import com.melrerex.residentapp.Services.PushNotificationService;

import app.resident.core.data.model.parcel.Parcel;

public class MyParcelsDetailActivity extends BaseToolbarActivity {

    private Parcel parcel;

    public void showParcel() {
        // With no parcel extra, every field keeps its layout default and the signature button gets
        // no listener.
        if (parcel == null) return;

        final TextView txtReceived = findViewById(R.id.txtReceived);
        txtReceived.setText(parcel.getReceived());

        if (parcel.isDelivered()) {
            final ImageView imgParcel = findViewById(R.id.imgParcel);
            imgParcel.setImageDrawable(getDrawable(R.drawable.ic_parcel_diliver));

            final TextView txtStatus = findViewById(R.id.txtStatus);
            txtStatus.setText(getString(R.string.my_parcels_status_delivered));

            // viewCollect is set in both branches, so its visibility always matches the status
            // drawn.
            findViewById(R.id.viewCollect).setVisibility(View.VISIBLE);

            final TextView txtCollector = findViewById(R.id.txtCollector);
            txtCollector.setText(parcel.getCollector());

            final TextView txtCollectDate = findViewById(R.id.txtCollectDate);
            txtCollectDate.setText(parcel.getCollectDate());
        } else {
            final ImageView imgParcel = findViewById(R.id.imgParcel);
            imgParcel.setImageDrawable(getDrawable(R.drawable.ic_parcel_not_diliver));

            final TextView txtStatus = findViewById(R.id.txtStatus);
            txtStatus.setText(getString(R.string.my_parcels_status_incoming));

            findViewById(R.id.viewCollect).setVisibility(View.GONE);
        }

        final TextView txtStaffName = findViewById(R.id.txtStaffName);
        txtStaffName.setText(parcel.getStaffName());

        final TextView txtSentDate = findViewById(R.id.txtSentDate);
        txtSentDate.setText(parcel.getSentDate());

        final TextView txtComment = findViewById(R.id.txtComment);
        // A comment equal to the four-character text "null" is shown as blank; any other value is
        // shown as it is.
        txtComment.setText(parcel.getComment().equals("null") ? "" : parcel.getComment());

        final View btnViewSignature = findViewById(R.id.btnViewSignature);
        // The lambda reads the parcel field only when the button is tapped, so the popup gets the
        // URL of the parcel shown at that moment.
        btnViewSignature.setOnClickListener(v -> {
            SignaturePopupFragment fragment = SignaturePopupFragment.newInstance(parcel.getSignatureUrl());
            fragment.show(getSupportFragmentManager(), "TAG");
        });
    }

    public void setupToolbar() {
        setToolbarTitle(getString(R.string.my_parcels_title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_my_parcels_detail);
        setupToolbar();

        parcel = getIntent().getParcelableExtra(PARCEL_KEY);
        showParcel();

        PushNotificationService.setupNotificationButtons(this, this);
        // This observer can only make the alert visible; hiding it again happens only in onResume.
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

        // INVISIBLE, unlike GONE, keeps the alert's space in the layout, so the toolbar does not
        // shift when the alert changes.
        final int visibility = PushNotificationService.hasUnreadNotification ? View.VISIBLE : View.INVISIBLE;
        findViewById(R.id.alertNotiUnread).setVisibility(visibility);
    }

    /**
     * ParcelsAdapter puts the Parcel under the same literal text rather than this private
     * constant, so the two strings must stay equal.
     */
    private static final String PARCEL_KEY = "MyParcelsDetailActivity.PARCEL_KEY";
}
