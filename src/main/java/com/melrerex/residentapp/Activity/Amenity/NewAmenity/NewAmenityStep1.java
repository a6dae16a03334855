/*
 * First step of booking an amenity. It loads the bookable amenities for the stored branch and the
 * resident's apartment and shows them in a list the user can select from. On Next it copies the
 * chosen entry's settings into a Booking request, which goes to step 2 as an intent extra. The
 * chosen entry also goes to step 2 both as an extra and through NewAmenityStep2's static setter,
 * which is what step 2 reads. The entry's stripe value is stored through the static
 * Booking.setSelectedId.
 */
package com.melrerex.residentapp.Activity.Amenity.NewAmenity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Amenity.Base.BaseNewAmenity;
import com.melrerex.residentapp.Activity.Amenity.NewAmenity.adapter.AmenityCategoryAdapter;

import com.google.gson.Gson;

import app.realm.Branch;
import app.realm.Resident;
import app.model.Booking;
import app.model.StaffMember;

import java.util.ArrayList;
import java.util.List;

public class NewAmenityStep1 extends BaseNewAmenity {
    private RecyclerView categoryList;

    /**
     * One request object per screen; each Next tap overwrites its fields before sending it on.
     */
    private Booking request = new Booking();

    /**
     * Replaced by the loaded list on success; the Next handler searches it for the selected entry.
     */
    private List<StaffMember> categories = new ArrayList<StaffMember>();

    NewAmenityRepository service = new NewAmenityRepository();

    public void loadCategories() {
        showLoading();

        // The call below needs a stored branch and a stored resident; each lookup takes the first
        // record.
        Branch branch = Branch.findFirst();

        Resident resident = Resident.findFirst();

        service.getCategories(NewAmenityStep1.this, branch.getIdValue(), resident.getApartmentLabel(), result -> {
            hideLoading();
            categories = result;
            // The list and its adapter are created only on success, so categoryList stays null
            // until then; the Next handler treats that null as data that could not be loaded.
            categoryList = findViewById(R.id.rclAmenityCategory);
            categoryList.setLayoutManager(new LinearLayoutManager(NewAmenityStep1.this));
            AmenityCategoryAdapter adapter = new AmenityCategoryAdapter(result);
            categoryList.setAdapter(adapter);
        }, error -> {
            // Only while isActive is set does a failure hide the indicator and show the error.
            if (isActive)
            {
                hideLoading();
                showErrorDialog(getString(R.string.Error), error, null);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_new_amenity_step1);

        setupViews();

        // Loading runs only in onCreate, so returning to this screen keeps the list already shown.
        loadCategories();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setupViews() {
        setStepTitle(getString(R.string.new_amenity_step1_title));

        setSubtitle(getString(R.string.new_amenity_step1_subtitle));

        findViewById(R.id.btnNext).setOnClickListener(view -> {
            if (categoryList != null) {
                AmenityCategoryAdapter adapter = (AmenityCategoryAdapter)categoryList.getAdapter();

                if (adapter.getSelectedCategory() != null)
                {
                    StaffMember category = adapter.getSelectedCategory();
                    request.setId(category.getId());
                    // Looks up the selected id in the loaded list and stores the matching entry's
                    // stripe value through Booking.setSelectedId.
                    for (StaffMember c : categories){
                        // If several entries share the id, the last match's stripe value is the
                        // one stored.
                        if (c.getId() == category.getId()){
                            Booking.setSelectedId(c.getStripe());
                        }
                    }

                    // Booking fields receive amenity settings under other names: fee into count,
                    // fee-enable into confirmed, currency into remark, multislot into paid, stripe
                    // and paypal attributes into notes and location, cash payment into rating.
                    // Step 4 reads paid as the multislot setting.
                    request.setName(category.getName());
                    request.setCount(category.getFee());
                    request.setConfirmed(category.getFeeEnable());
                    request.setRemark(category.getFeeCurrency());
                    request.setPaid(category.getMultislot());
                    request.setNotes(category.getAttributes().getStripe());
                    request.setLocation(category.getAttributes().getPaypal());
                    request.setRating(category.getCashPayment());
                    Log.d("sadasdas===1", new Gson().toJson(request));
                    Log.d("sadasdas===1", new Gson().toJson(category.getCashPayment()));
                    Intent intent = new Intent(NewAmenityStep1.this, NewAmenityStep2.class);

                    intent.putExtra(NewAmenityStep2.AMENITY_CATEGORY_KEY, adapter.getSelectedCategory());

                    // Step 2 reads the amenity from this static field, so it must be set before
                    // step 2 starts.
                    NewAmenityStep2.setSelectedAmenity(adapter.getSelectedCategory());
                    intent.putExtra(NewAmenityStep2.AMENITY_REQUEST_KEY, request);
                    startActivity(intent);

                    return;
                }

                // Reached when the list loaded but nothing is selected.
                showMessageDialog(getString(R.string.Error), getString(R.string.new_amenity_step1_no_amenity_selected_error), null);

                return;
            }

            showMessageDialog(getString(R.string.Error), getString(R.string.new_amenity_step1_cannot_get_data_amenity), null);
        });
    }
}
