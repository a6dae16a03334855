/*
 * Last screen of the booking flow: tells the user whether the booking is reserved for cash payment
 * or already paid, and offers two ways out. The payment mode comes from the starting intent and
 * defaults to prepaid. Both buttons return to the dashboard, and one also opens the booking list
 * on top of it.
 */
package com.melrerex.residentapp.Activity.Amenity.NewAmenity;

import android.app.TaskStackBuilder;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Amenity.AmenityList.AmenityListActivity;
import com.melrerex.residentapp.Activity.Dashboard.DashboardActivity;

public class NewAmenityFinish extends AppCompatActivity {
    /**
     * Overwritten in onCreate from the intent, so this value only holds before then.
     */
    private int paymentMode = PAYMENT_PREPAID;

    public static final String PAYMENT_MODE_KEY = "NewAmenityFinish.PAYMENT_MODE_KEY";

    public static final int PAYMENT_CASH = 0;

    public static final int PAYMENT_PREPAID = 1;

    public void setupButtons() {
        findViewById(R.id.btnBackToDashboard).setOnClickListener(view -> {
            Intent intent = new Intent(NewAmenityFinish.this, DashboardActivity.class);

            // With CLEAR_TOP, activities above an existing dashboard are finished, so the booking
            // steps leave the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);

            finish();
        });

        findViewById(R.id.btnbackToList).setOnClickListener(view -> {
            Intent backHomeIntent = new Intent(NewAmenityFinish.this, DashboardActivity.class);

            backHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Intent listIntent = new Intent(NewAmenityFinish.this, AmenityListActivity.class);

            // Starting both intents as one stack makes the list the visible screen with the
            // dashboard under it, so back from the list returns to the dashboard.
            TaskStackBuilder.create(this)
                    .addNextIntent(backHomeIntent)
                    .addNextIntent(listIntent)
                    .startActivities();

            finish();
        });
    }

    public void showPaymentMessage() {
        // Only PAYMENT_CASH shows the reserve messages. Every other value shows the already-paid
        // messages.
        if (paymentMode == PAYMENT_CASH) {
            TextView mainMsg = findViewById(R.id.txtMainMessage);

            mainMsg.setText(getString(R.string.new_amenity_reserve_main_message));

            TextView subMsg = findViewById(R.id.txtSubMessage);

            subMsg.setText(getString(R.string.new_amenity_reserve_sub_message));
        }
        else {
            TextView mainMsg = findViewById(R.id.txtMainMessage);

            mainMsg.setText(getString(R.string.new_amenity_already_paid_main_message));

            TextView subMsg = findViewById(R.id.txtSubMessage);

            subMsg.setText(getString(R.string.new_amenity_already_paid_sub_message));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_new_amenity_finish);

        // A missing extra gives PAYMENT_PREPAID, so only a sender that passes PAYMENT_CASH gets
        // the reserve messages.
        paymentMode = getIntent().getIntExtra(PAYMENT_MODE_KEY, PAYMENT_PREPAID);

        showPaymentMessage();

        setupButtons();

        // Clipping to the outline keeps the button's drawing inside its background shape.
        findViewById(R.id.btnbackToList).setClipToOutline(true);
    }
}
