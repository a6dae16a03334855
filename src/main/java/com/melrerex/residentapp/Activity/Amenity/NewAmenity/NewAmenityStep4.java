/*
 * Fourth step: fetches time slots for the chosen amenity and date, shows them in a two-column
 * grid, and on Next stores the selected slots in the request and opens step 5. The request comes
 * from step 3 as an extra. Its paid field, set in step 1 from the amenity's multislot value, is
 * handed to the slot adapter.
 */
package com.melrerex.residentapp.Activity.Amenity.NewAmenity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Amenity.Base.BaseNewAmenity;
import com.melrerex.residentapp.Activity.Amenity.NewAmenity.adapter.TimeSlotAdapter;

import app.realm.Branch;
import app.model.Booking;

import java.util.List;

public class NewAmenityStep4 extends BaseNewAmenity {
    private RecyclerView timeList;

    private Booking request;
    public NewAmenityRepository service = new NewAmenityRepository();
    public void loadTimes() {
        showLoading();

        Branch branch = Branch.findFirst();

        // The date is sent in the form request.formatIsoDate gives, for the branch of the first
        // stored record.
        service.getTimeSlots(NewAmenityStep4.this, branch.getIdValue(), request.getId(), request.formatIsoDate(), result -> {
            hideLoading();

            showTimes(result);
        }, error -> {
            hideLoading();

            showErrorDialog(getString(R.string.Error), error, null);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_new_amenity_step4);

        request = getIntent().getParcelableExtra(AMENITY_REQUEST_KEY);

        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading in onResume fetches slots again each time the screen returns, and each reply
        // builds a new adapter, which drops the previous selection.
        loadTimes();
    }

    public void setupViews() {
        setStepTitle(getString(R.string.new_amenity_step4_title));

        setSubtitle(getString(R.string.new_amenity_step4_subtitle));

        findViewById(R.id.btnNext).setOnClickListener(view -> {
            // timeList stays null until the first slot reply, so Next before then shows the
            // select-time error, as does an empty selection.
            if (timeList != null) {
                TimeSlotAdapter adapter = (TimeSlotAdapter) timeList.getAdapter();

                List<String> slots = adapter.getSelectedItems();

                if (slots.size() > 0) {
                    request.setAttendees(slots);
                    Intent intent = new Intent(NewAmenityStep4.this, NewAmenityStep5.class);
                    // Put under this class's own key, so step 5 must read it with
                    // NewAmenityStep4.AMENITY_REQUEST_KEY.
                    intent.putExtra(AMENITY_REQUEST_KEY, request);

                    startActivity(intent);

                    return;
                }
            }

            showMessageDialog(getString(R.string.Error), getString(R.string.new_amenity_step4_select_time_error), null);
        });
    }

    public void showTimes(List<String> times) {

        timeList = findViewById(R.id.rclTimeList);

        timeList.setLayoutManager(new GridLayoutManager(this, 2));

        TimeSlotAdapter adapter = new TimeSlotAdapter(times, request.isPaid());

        timeList.setAdapter(adapter);
    }

    public static final String AMENITY_REQUEST_KEY = "NewAmenityStep4.AMENITY_REQUEST_KEY";
}
