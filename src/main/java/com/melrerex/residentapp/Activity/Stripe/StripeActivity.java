/*
 * Booking payment screen. It reads the payment key and the fee from the intent, shows the fee, and
 * on Pay asks the Stripe SDK to confirm that payment. A succeeded outcome hands over to
 * NewAmenityStep6.finishBooking with the prepaid mark. Any other outcome shows the declined text,
 * and an SDK error shows an error dialog.
 */
package com.melrerex.residentapp.Activity.Stripe;

import android.os.Bundle;
import android.widget.TextView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Amenity.NewAmenity.NewAmenityFinish;
import com.melrerex.residentapp.Activity.Amenity.NewAmenity.NewAmenityStep6;
import com.melrerex.residentapp.Activity.Base.BaseToolbarActivity;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.Stripe;

/**
 * Card payment of a booking's fee. It pays the payment that the server made for the booking, named
 * by the key in "CSKEY"; the amount shown is "totalFee". A paid booking goes on to the finish
 * screen as a PayPal payment does; a declined one stays here, so that Pay may be tried again.
 */
public class StripeActivity extends BaseToolbarActivity {
    private static final String STRIPE_PUBLISHABLE_KEY = "YOUR_STRIPE_PUBLISHABLE_KEY";

    private String paymentKey;

    private int totalFee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_stripe);

        paymentKey = getIntent().getStringExtra("CSKEY");
        // If totalFee is missing from the intent, the screen shows 0.
        totalFee = getIntent().getIntExtra("totalFee", 0);

        setupViews();
    }

    public void setupViews() {
        setToolbarTitle(getString(R.string.stripe_title));

        TextView amount = findViewById(R.id.txtAmount);
        amount.setText(getString(R.string.stripe_amount, totalFee));

        findViewById(R.id.btnPay).setOnClickListener(view -> pay());
    }

    public void pay() {
        showProgress();

        TextView status = findViewById(R.id.txtPaymentStatus);
        // Clears the status text left by an earlier attempt before a new one starts.
        status.setText("");

        // A new Stripe client is created on each press of Pay.
        new Stripe(this, STRIPE_PUBLISHABLE_KEY).confirmPayment(paymentKey, new ApiResultCallback<PaymentIntentResult>() {
            @Override
            public void onSuccess(PaymentIntentResult result) {
                hideProgress();
                // Every outcome other than SUCCEEDED, such as a failed or cancelled one, goes to
                // the declined branch.
                if (result.getOutcome() == PaymentIntentResult.SUCCEEDED) {
                    NewAmenityStep6.finishBooking(StripeActivity.this, NewAmenityFinish.PAYMENT_PREPAID);
                } else {
                    status.setText(getString(R.string.stripe_declined));
                }
            }

            @Override
            public void onError(Exception e) {
                // The progress dialog closes in both callbacks, so a retry starts with none open.
                hideProgress();
                showErrorDialog(getString(R.string.Error), e, null);
            }
        });
    }
}
