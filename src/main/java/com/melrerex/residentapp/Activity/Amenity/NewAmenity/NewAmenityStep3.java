/*
 * Third step: shows a calendar from today onward where only days the server reports as available
 * can be picked, then stores the picked day in the Booking request for step 4. Availability is
 * fetched one month at a time. The first fetch is posted from onCreate and its reply builds the
 * calendar. Each later month change fetches again and redraws the decorators. A reply is used only
 * if it belongs to the latest request.
 */
package com.melrerex.residentapp.Activity.Amenity.NewAmenity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.ArrayMap;
import android.util.Log;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Amenity.Base.BaseNewAmenity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import com.google.gson.Gson;

import app.realm.Branch;
import app.model.Booking;
import app.core.client.util.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class NewAmenityStep3 extends BaseNewAmenity {
    /**
     * Static, so shared by all instances; true from a month request until its reply or error.
     */
    private static boolean isMonthLoading = false;

    /**
     * The month asked for last; a reply for any other month arrives too late and is dropped.
     */
    private Date loadingMonth;

    private MaterialCalendarView calendarView;

    private Booking request;

    /**
     * Keys are days formatted as yyyy-MM-dd. The whole map is replaced on each month reply, and a
     * day missing from it counts as unavailable.
     */
    private Map<String, Boolean> availableDates = new ArrayMap<String, Boolean>();

    private NewAmenityRepository service = new NewAmenityRepository();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_new_amenity_step3);

        request = getIntent().getParcelableExtra(AMENITY_REQUEST_KEY);
        Log.d("sadasdas==3", new Gson().toJson(request));
        setupViews();

        // Posting defers the first load of the current month until the view hierarchy is attached
        // and setup is done.
        findViewById(R.id.btnNext).post(() -> {
            loadMonth(new Date());
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void decorateDates() {
        // Clearing first keeps one decorator per loaded month from piling up; the new decorator
        // reads the current availableDates.
        calendarView.removeDecorators();
        calendarView.invalidateDecorators();

        // Disables every day that is not marked as available
        calendarView.addDecorator(new DayViewDecorator() {
            @Override
            public void decorate(DayViewFacade facade) {
                facade.setDaysDisabled(true);
            }

            @Override
            public boolean shouldDecorate(CalendarDay date) {
                Date current = date.getDate();

                Boolean isAvailable = availableDates.get(DateUtils.format(current, "yyyy-MM-dd"));

                // A day mapped to true stays enabled; one mapped to false or absent from the map
                // is disabled.
                return (isAvailable == null || !isAvailable);
            }
        });
    }

    public void loadMonth(Date date) {
        // A new request while one is pending ends the pending state, so the indicator is hidden
        // and shown again rather than stacked; the older reply is then dropped by the check below.
        if (isMonthLoading) {
            hideLoading();

            isMonthLoading = false;
        }

        showLoading();

        isMonthLoading = true;

        loadingMonth = date;

        Branch branch = Branch.findFirst();

        // Two-digit month and four-digit year of the given date, sent as strings.
        String month = (String)DateFormat.format("MM",date);

        String year = (String)DateFormat.format("yyyy",date);

        service.getAvailability(NewAmenityStep3.this, branch.getIdValue(), request.getId(),
                month, year, result -> {
            // Compares Date references, not values: only the exact object passed to the latest
            // loadMonth passes, so a reply for a month the user has since left changes nothing.
            if (date != loadingMonth) return;

            hideLoading();

            isMonthLoading = false;

            availableDates = result;

            // The first successful reply builds the calendar; later ones only redraw the disabled
            // days.
            if (calendarView != null) {
                decorateDates();
            } else {
                setupCalendar();
            }
        }, error -> {
            if (date != loadingMonth) return;

            hideLoading();

            isMonthLoading = false;

            showErrorDialog(getString(R.string.Error), error, null);
        });
    }

    public void setupCalendar() {
        calendarView = findViewById(R.id.calendarView);

        Calendar instance = Calendar.getInstance();

        MaterialCalendarView.StateBuilder stateBuilder = calendarView.state().edit();

        // The earliest selectable day is today from the device clock, so past days cannot be
        // picked.
        stateBuilder.setMinimumDate(CalendarDay.from(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH)));

        stateBuilder.commit();

        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // Each month the user moves to starts a new availability load for it.
                loadMonth(date.getDate());
            }
        });

        decorateDates();
    }

    public void setupViews() {
        setStepTitle(getString(R.string.new_amenity_step3_title));

        setSubtitle(getString(R.string.new_amenity_step3_subtitle));

        findViewById(R.id.btnNext).setOnClickListener(view -> {
            // Next is refused until the first availability reply has built the calendar, and
            // whenever no day is picked.
            if (calendarView == null || calendarView.getSelectedDate() == null || request == null) {
                showMessageDialog(getString(R.string.Error), getString(R.string.new_amenity_step3_select_date_error), null);
            }
            else {
                CalendarDay selectedDate = calendarView.getSelectedDate();
                request.setDate(selectedDate.getDate());
                Intent intent = new Intent(NewAmenityStep3.this, NewAmenityStep4.class);

                intent.putExtra(NewAmenityStep4.AMENITY_REQUEST_KEY, request);

                startActivity(intent);
            }
        });
    }

    public static final String AMENITY_REQUEST_KEY = "NewAmenityStep3.AMENITY_REQUEST_KEY";
}
