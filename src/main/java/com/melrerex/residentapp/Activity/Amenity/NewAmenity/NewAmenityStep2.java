/*
 * Second step: shows the chosen amenity's terms and, if it has entries, a horizontal list of them,
 * then passes the unchanged Booking request to step 3. The request arrives as a parcelable extra.
 * The amenity itself comes from the static field that step 1 sets before starting this screen.
 */
package com.melrerex.residentapp.Activity.Amenity.NewAmenity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Amenity.Base.BaseNewAmenity;
import com.melrerex.residentapp.Activity.Maintenance.CreateNewMaintenance.adapters.AttachmentAdapter;

import com.google.gson.Gson;

import app.model.Booking;
import app.model.StaffMember;

public class NewAmenityStep2 extends BaseNewAmenity {
    private RecyclerView fileList;

    private Booking request;
    /**
     * Static, so every instance shares it; setupViews reads it, so it must be set before this
     * activity is created.
     */
    private static StaffMember selectedAmenity;

    public static void setSelectedAmenity (StaffMember amenity) {
        selectedAmenity = amenity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_new_amenity_step2);

        request = getIntent().getParcelableExtra(AMENITY_REQUEST_KEY);
        Log.d("sadasdas==2", new Gson().toJson(request));
        // Must be looked up before setupViews, which configures it.
        fileList = findViewById(R.id.rclFile);
        setupViews();
    }

    public void setupViews() {
        setStepTitle(getString(R.string.new_amenity_step2_title));
        setSubtitle(getString(R.string.new_amenity_step2_subtitle));
        findViewById(R.id.btnNext).setOnClickListener(view -> {
            Intent intent = new Intent(NewAmenityStep2.this, NewAmenityStep3.class);
            // Put under step 3's key, the key step 3 reads it with.
            intent.putExtra(NewAmenityStep3.AMENITY_REQUEST_KEY, request);
            startActivity(intent);
        });

        TextView txt_Terms = findViewById(R.id.txtTerms);
        txt_Terms.setText(selectedAmenity.getTermsText());

        // With no entries the list's visibility is left as the layout sets it and no adapter is
        // attached.
        if (selectedAmenity.getEntries().size() > 0) {

            fileList.setVisibility(View.VISIBLE);

            fileList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

            // The adapter is attached only after the first layout pass
            fileList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // Removing the listener first makes this run once, so one adapter is created
                    // rather than one per layout pass.
                    fileList.getViewTreeObserver().removeOnGlobalLayoutListener(this);


                    AttachmentAdapter adapter = new AttachmentAdapter(selectedAmenity.getEntries());

                    fileList.setAdapter(adapter);

                }
            });

        }
    }

    public static final String AMENITY_REQUEST_KEY = "NewAmenityStep2.AMENITY_REQUEST_KEY";

    public static final String AMENITY_CATEGORY_KEY = "NewAmenityStep2.AMENITY_CATEGORY_KEY";
}
