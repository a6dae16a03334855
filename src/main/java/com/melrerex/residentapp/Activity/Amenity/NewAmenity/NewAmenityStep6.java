/*
 * Lets the resident pay for a submitted booking. onCreate reads the booking and time count from
 * extras and starts PayPalService, which onDestroy stops, so the service runs only while this
 * screen exists. setupViews picks which payment buttons show from fields of the booking and
 * computes totalFee as count times timeCount. Cash payment goes straight to finishBooking. PayPal
 * and Stripe first fetch a key through the repository, then open either a browser URL or
 * StripeActivity. finishBooking replaces the task with dashboard, list and finish screens in the
 * chosen payment mode.
 */
package com.melrerex.residentapp.Activity.Amenity.NewAmenity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.TaskStackBuilder;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Amenity.AmenityList.AmenityListActivity;
import com.melrerex.residentapp.Activity.Amenity.Base.BaseNewAmenity;
import com.melrerex.residentapp.Activity.Dashboard.DashboardActivity;
import com.melrerex.residentapp.Activity.Stripe.StripeActivity;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import com.google.gson.Gson;
import app.model.Booking;
import app.model.LabelList;
import app.realm.Branch;

public class NewAmenityStep6 extends BaseNewAmenity {

    private final NewAmenityRepository repository = new NewAmenityRepository();
    /**
     * Set in setupViews. It is shown with an ".00 AUD" suffix and passed to StripeActivity as
     * "totalFee".
     */
    private int totalFee;
    /**
     * Defaults to 1 when the extra is absent. It scales the fee and is sent as a string when a
     * payment key is requested.
     */
    private int timeCount;

    /**
     * Built once when the class loads, then handed to PayPalService in each onCreate.
     */
    private static final PayPalConfiguration payPalConfig;

    static {
        PayPalConfiguration config = new PayPalConfiguration();
        config.environment("live");
        config.acceptCreditCards(false);
        config.clientId("YOUR_PAYPAL_CLIENT_ID");
        payPalConfig = config;
    }

    private Booking amenityRequest;

    /**
     * Appends the key from getPaymentKey to a fixed PayPal base address without changing it. The
     * result is opened with ACTION_VIEW.
     */
    private String retrievePayPalUrl(String key) {
        return new StringBuffer()
                .append("https://www.paypal.com/webscr?cmd=_ap-payment&paykey=")
                .append(key)
                .toString();
    }

    /**
     * Only request code 500 with RESULT_OK is handled. If the confirmation extra is missing,
     * nothing happens and this screen stays open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed PayPal payment finishes the booking as paid.
        if (requestCode == 500 && resultCode == Activity.RESULT_OK) {
            PaymentConfirmation confirm = data
                    .getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
            if (confirm != null) {
                finishBooking(this, NewAmenityFinish.PAYMENT_PREPAID);
            }
        }
    }

    /**
     * btnBack also routes here, so the on-screen button and the system Back behave the same.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_new_amenity_step6);
        LabelList amenityToken = getIntent().getParcelableExtra("AMENITY_TOKEN_LIST_KEY");
        amenityRequest = getIntent().getParcelableExtra("AMENITY_REQUEST_KEY");
        timeCount = getIntent().getIntExtra("AMENITY_TIME_COUNT", 1);

        setupViews();

        Log.d("sadasdas==6", new Gson().toJson(amenityRequest));


        // The configuration goes under PayPal's own extra key so the service can read it on start.
        Intent service = new Intent(this, PayPalService.class);
        service.putExtra("com.paypal.android.sdk.paypalConfiguration", payPalConfig);

        startService(service);
        // Clips the button's drawing to its outline shape.
        findViewById(R.id.btnPayByPaypal).setClipToOutline(true);
    }

    @Override
    protected void onDestroy() {
        stopService(new Intent(this, PayPalService.class));
        super.onDestroy();
    }

    /**
     * Ends a booking's payment, from this step or the card payment screen: dashboard, the bookings
     * list, then the finish screen in the given payment mode.
     */
    public static void finishBooking(Activity activity, int paymentMode) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(activity);

        Intent dashboardIntent = new Intent(activity, DashboardActivity.class);
        // startActivities launches the three intents as a new back stack, so Back from the finish
        // screen goes to the list and then to the dashboard.
        dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Intent amenityListIntent = new Intent(activity, AmenityListActivity.class);

        Intent finishIntent = new Intent(activity, NewAmenityFinish.class);
        finishIntent.putExtra("NewAmenityFinish.PAYMENT_MODE_KEY", paymentMode);

        stackBuilder.addNextIntent(dashboardIntent);
        stackBuilder.addNextIntent(amenityListIntent);
        stackBuilder.addNextIntent(finishIntent);
        stackBuilder.startActivities();
        // Finishes the calling screen so it is not left in the task.
        activity.finish();
    }

    /**
     * Button choice follows the booking's fields. A non-empty location shows PayPal, non-empty
     * notes show Stripe, and a rating of exactly 1 shows the cash button with its label
     * textView43. The Next button is always hidden, so a payment button is the only way forward.
     */
    public void setupViews() {
        setStepTitle(getString(R.string.new_amenity_step6_title));
        setSubtitle(getString(R.string.new_amenity_step6_subtitle));
        if(!amenityRequest.getLocation().equals("")) findViewById(R.id.btnPayByPaypal).setVisibility(View.VISIBLE);
        else findViewById(R.id.btnPayByPaypal).setVisibility(View.GONE);
        if(!amenityRequest.getNotes().equals("")) findViewById(R.id.btnPayByStripe).setVisibility(View.VISIBLE);
        else  findViewById(R.id.btnPayByStripe).setVisibility(View.GONE);

        if(amenityRequest.getRating() == 1) {
            findViewById(R.id.btnPayByCash).setVisibility(View.VISIBLE);
            findViewById(R.id.textView43).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.btnPayByCash).setVisibility(View.GONE);
            findViewById(R.id.textView43).setVisibility(View.GONE);
        }

        findViewById(R.id.btnNext).setVisibility(View.GONE);
        findViewById(R.id.btnBack).setOnClickListener(view -> onBackPressed());
        // Integer arithmetic. For example, a count of 25 and a timeCount of 2 give 50, shown as
        // "50.00 AUD". Cents are therefore always ".00".
        totalFee = amenityRequest.getCount()*timeCount;

        TextView feeLabel = findViewById(R.id.txtFee);
        feeLabel.setText(totalFee + ".00 AUD");
        // Cash makes no server call here and goes straight to the finish screen in cash mode.
        findViewById(R.id.btnPayByCash).setOnClickListener(view -> finishBooking(this, NewAmenityFinish.PAYMENT_CASH));
        findViewById(R.id.btnPayByPaypal).setOnClickListener(view -> {
            showProgress();
            int branchId = Branch.findFirst().getIdValue();
            // The branch id is that of the first stored Branch, sent as a string with the time
            // count.
            repository.getPaymentKey(this, String.valueOf(branchId), "paypal", String.valueOf(timeCount), key -> {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(retrievePayPalUrl(key)));
                // The progress spinner is hidden only after the browser intent starts, or in the
                // error branch, so it always ends.
                startActivity(intent);
                hideProgress();
            }, e -> {
                Log.e("Failed:", "cant get key paypal");
                Toast.makeText(this, "Can't connect to Paypal", Toast.LENGTH_SHORT).show();
                hideProgress();
            });
        });
        findViewById(R.id.btnPayByStripe).setOnClickListener(view -> {
            showProgress();
            int branchId = Branch.findFirst().getIdValue();
            // The key is passed to StripeActivity as "CSKEY", together with the integer total fee.
            repository.getPaymentKey(this, String.valueOf(branchId), "stripe", String.valueOf(timeCount), key -> {
                Intent intent = new Intent(NewAmenityStep6.this, StripeActivity.class);
                intent.putExtra("CSKEY", key);
                intent.putExtra("totalFee", totalFee);
                startActivity(intent);
                hideProgress();
            }, e -> {
                // A failure only logs and shows a toast, and the resident stays on this screen to
                // retry.
                Log.e("Failed:", "cant get CSKey");
                Toast.makeText(this, "Can't connect to Stripe", Toast.LENGTH_SHORT).show();
                hideProgress();
            });
        });
    }

}
