/*
 * Shows one maintenance request and its photos, reloading the data each time the screen starts.
 * After the detail loads, the text fields are filled, and each review supplies one photo URL. The
 * photos load one at a time through a chain of Volley listeners (PhotoLoadListener, then
 * NextPhotoLoadListener, then FinalPhotoLoadListener). Those listeners write straight into this
 * activity's package-visible views and bitmap fields. The progress bar stays up until the chain
 * ends or a request fails; then mainView is shown. Tapping a loaded photo opens it full size.
 */
package com.melrerex.residentapp.Activity.Maintenance.MaintenanceDetail;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Base.BaseActivity;
import com.melrerex.residentapp.Activity.Dashboard.DashboardActivity;
import com.melrerex.residentapp.Services.PushNotificationService;

import app.model.parcel.ParcelItem;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import app.core.client.util.DateUtils;

import java.util.ArrayList;

public class MantenanceDetailActivity extends BaseActivity {
    TextView dateText;
    TextView typeText;
    TextView contentText;
    TextView statusText;
    TextView requestIdText;
    /**
     * Slot use: one photo goes only in the middle view (photoView2). Two photos go in the left and
     * right views (photoView1 and photoView3). Three photos use all three views.
     */
    ImageView photoView1;
    ImageView photoView2;
    ImageView photoView3;
    Button messageButton;
    private int maintenanceId = 0;
    private MaintenanceRepository repository= new MaintenanceRepository();
    /**
     * Set by the listener chain as each photo arrives; a field stays null until its photo loads,
     * and showFullImage then ignores taps on it.
     */
    Bitmap bitmap1,bitmap2,bitmap3;
    ProgressBar progressBar;
    ConstraintLayout mainView;

    /**
     * On a 1080 x 1920 px display, each photo is 640 px tall. One photo is 1060 px wide, two are
     * 510 px each, and three are 325 px each. A list longer than three changes no size or
     * visibility, but the chain still loads up to three photos.
     */
    private void showPhotos(ArrayList<String> list){
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        if(list.size()==1){
            photoView2.setVisibility(View.VISIBLE);
            photoView2.getLayoutParams().width=width-20;
            photoView2.getLayoutParams().height=height/3;
        }
        if(list.size()==2){
            photoView1.setVisibility(View.VISIBLE);
            photoView3.setVisibility(View.VISIBLE);
            photoView1.getLayoutParams().width = width/2-30;
            photoView1.getLayoutParams().height = (height/3);
            photoView3.getLayoutParams().width = width/2-30;
            photoView3.getLayoutParams().height = (height/3);
        }
        if(list.size()==3){
            photoView1.setVisibility(View.VISIBLE);
            photoView2.setVisibility(View.VISIBLE);
            photoView3.setVisibility(View.VISIBLE);
            photoView1.getLayoutParams().width = width/3-35;
            photoView1.getLayoutParams().height = (height/3);
            photoView2.getLayoutParams().width = width/3-35;
            photoView2.getLayoutParams().height = (height/3);
            photoView3.getLayoutParams().width = width/3-35;
            photoView3.getLayoutParams().height = (height/3);
        }
        // Listeners are set on all three views, including hidden ones; a view whose bitmap never
        // loaded opens nothing.
        photoView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFullImage(bitmap1);
            }
        });
        photoView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFullImage(bitmap2);
            }
        });
        photoView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFullImage(bitmap3);
            }
        });
        // The photos are requested one after another, starting with the first URL
        ImageRequest imageRequest = new ImageRequest(list.get(0), new PhotoLoadListener(this,list),0,0,null,new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure on the first photo ends the chain, so no later URL is requested.
                Log.e("ImageSignature","not found");
                progressBar.setVisibility(View.INVISIBLE);
                mainView.setVisibility(View.VISIBLE);

            }
        });

        // Each request in the chain uses a new queue from Volley.newRequestQueue. Sizes of 0 in
        // the ImageRequest put no bound on the decoded bitmap.
        Volley.newRequestQueue(this).add(imageRequest);
    }

    /**
     * Shows the bitmap as a dialog background, sized to keep its aspect ratio. Images taller than
     * they are wide fit the display height minus 400 px, and no wider than the display width minus
     * 50 px. All others, including square ones, fit the display width minus 50 px. A photo that
     * did not load shows nothing.
     */
    private void showFullImage(Bitmap image){
        if (image == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
        builder.setCancelable(true);

        AlertDialog alertDialog = builder.create();
        BitmapDrawable drawable = new BitmapDrawable(getResources(),image);
        alertDialog.getWindow().setBackgroundDrawable(drawable);
        alertDialog.show();
        int heightImage = image.getHeight();
        int widthImage = image.getWidth();
        WindowManager wm = getWindowManager();
        Display display =wm.getDefaultDisplay();
        // Portrait example on a 1080 x 1920 px display: a 3000 x 4000 px image gives 1520 * 3000 /
        // 4000 = 1140 px of width. That is at least 1080, so the width becomes 1030 and the height
        // becomes 1520.
        if(heightImage>widthImage){
            int width = (display.getHeight()-400)*widthImage/heightImage;
            if(width>=display.getWidth()){
                width=display.getWidth()-50;
            }
            int height = display.getHeight()-400;
            alertDialog.getWindow().setLayout(width,height);
        }else {
            // Landscape example on the same display: a 4000 x 3000 px image gives a width of 1030
            // and a height of 1030 * 3000 / 4000 = 772 px. Multiplying before dividing keeps the
            // integer result exact to the pixel.
            int width = display.getWidth()-50;
            int height = (display.getWidth()-50)*heightImage/widthImage;
            // A height at or past the display height is reduced by only 50 px.
            if(height>=display.getHeight()){
                height-=50;
            }
            alertDialog.getWindow().setLayout(width,height);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_mantenance_detail);
        findViewById(R.id.btnBack).setOnClickListener(v -> {
            finish();
        });
        dateText = (TextView) findViewById(R.id.tvDateValue);
        statusText = (TextView) findViewById(R.id.tvStatusValue);
        typeText = (TextView) findViewById(R.id.tvTypeOMValue);
        requestIdText = (TextView) findViewById(R.id.tvRequestIdValue);
        contentText = (TextView) findViewById(R.id.TvContentDes);
        messageButton = (Button) findViewById(R.id.btnMessage);
        photoView1 = (ImageView) findViewById(R.id.imageView1);
        photoView2 = (ImageView) findViewById(R.id.imageView2);
        photoView3 =(ImageView) findViewById(R.id.imageView3);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        mainView = (ConstraintLayout) findViewById(R.id.mainView);
        // Stays 0 when the intent carries no "id_key" extra; the same id is passed on to the
        // message screen.
        maintenanceId = getIntent().getIntExtra("id_key", maintenanceId);
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                Intent intent = new Intent(MantenanceDetailActivity.this, MaintenanceMessageActivity.class);
                intent.putExtra("id_key", maintenanceId);
                startActivity(intent);

            }
        });

        PushNotificationService.setupNotificationButtons(this, this);
        // The unread marker is only ever made visible here, and only when the badge data changes
        // while the shared unread flag is set.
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
    protected void onStart() {
        super.onStart();

        // Runs in onStart, so the detail and photos load again each time the screen comes back,
        // for example from the message screen.
        repository.loadDetail(this,maintenanceId, listing -> {

            dateText.setText(DateUtils.formatDate( listing.getDate()));
            typeText.setText(listing.getTitle());
            contentText.setText(listing.getCategory());
            statusText.setText(listing.getAddress());
            requestIdText.setText(String.valueOf(listing.getId()));
            // With no reviews, no photo is requested, so the screen is revealed at once.
            if(listing.getReviews().size()>0){
                ArrayList<String> list = new ArrayList<String>();
                // Each review is cast to ParcelItem, and its second code becomes one entry of the
                // photo list. Order is kept, and it decides which view each photo lands in.
                for(int j =0;j<listing.getReviews().size();j++){
                    list.add(((ParcelItem) listing.getReviews().get(j)).getSecondCode());
                }

                showPhotos(list);

            }else {progressBar.setVisibility(View.INVISIBLE);
            mainView.setVisibility(View.VISIBLE);

            }

        }, error -> {
            // Only the progress bar is hidden on failure; mainView keeps its visibility and an
            // error dialog is shown.
            Log.e("failed to get detail:",error.toString());
            progressBar.setVisibility(View.INVISIBLE);
            showErrorDialog(getString(R.string.Error), error, null);
        });
    }
}
