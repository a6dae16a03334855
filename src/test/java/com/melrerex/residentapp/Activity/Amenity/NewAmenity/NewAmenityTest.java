/*
 * Walks the new-booking steps against the server data held by AppHost. Helpers start a step, tap
 * rows, press Next and follow the activity it starts. They also find the calendar's day views
 * through reflection and work out which of next month's days are open. Tests read both the screens
 * and the server's bookings and amenities arrays, so a change to any step's view ids, extras or
 * request fields shows up here. NEXT_MONTH is fixed when the class loads and is used by every
 * calendar check.
 */
package com.melrerex.residentapp.Activity.Amenity.NewAmenity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Amenity.AmenityList.AmenityListActivity;
import com.melrerex.residentapp.Activity.Base.ErrorHandler;
import com.melrerex.residentapp.Activity.Base.ResultCallback;
import com.melrerex.residentapp.Activity.Dashboard.DashboardActivity;
import com.melrerex.residentapp.Activity.DocumentsAndForms.DocumentsAndFormsDisplayActivity;
import com.melrerex.residentapp.Activity.Stripe.StripeActivity;
import com.melrerex.residentapp.AppHost;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.stripe.android.Stripe;

import app.model.Booking;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewAmenityTest {
    /**
     * The first day of next month. Working in next month keeps every one of its days in the
     * future, whatever today is.
     */
    private static final LocalDate NEXT_MONTH = LocalDate.now().plusMonths(1).withDayOfMonth(1);
    private AppHost host;

    @Before
    public void signIn() throws Exception {
        host = new AppHost();
        host.signIn("anna", "harbour123");
    }

    @After
    public void stopServer() {
        // Card approval is switched off again so that a later test, such as the declined card
        // test, does not inherit it.
        Stripe.setApproving(false);
        host.stop();
    }

    /**
     * A linear search by id; returns null when no amenity has it. The returned object belongs to
     * the server data, so tests that change it change what the app is served.
     */
    private JsonObject amenity(int id) {
        for (JsonElement amenity : host.server.data.getAsJsonArray("amenities")) {
            if (amenity.getAsJsonObject().get("id").getAsInt() == id) {
                return amenity.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject lastBooking() {
        JsonArray bookings = host.server.data.getAsJsonArray("bookings");
        // The last entry of the bookings array, which is where new bookings appear. An empty array
        // makes get throw.
        return bookings.get(bookings.size() - 1).getAsJsonObject();
    }

    /** The amenity's days open next month, as the stand-in's data gives them. */
    private Set<LocalDate> openNextMonth(int id) {
        Set<LocalDate> open = new TreeSet<>();
        // Walks from the first of next month until the month changes, so every day of that month
        // is tested once.
        for (LocalDate day = NEXT_MONTH; day.getMonth() == NEXT_MONTH.getMonth(); day = day.plusDays(1)) {
            // Matches the weekday name, such as MONDAY, as a substring of the array's JSON text.
            if (amenity(id).getAsJsonArray("days").toString().contains(day.getDayOfWeek().name())) {
                open.add(day);
            }
        }
        return open;
    }

    private static Intent last(Activity from) {
        List<Intent> started = AppHost.started(from);
        // The newest intent started from the activity. An empty list makes get throw.
        return started.get(started.size() - 1);
    }

    /**
     * Press Next, let the step's work finish, then open the activity it started and let that one
     * load as well.
     */
    private Activity next(Activity step) {
        step.findViewById(R.id.btnNext).performClick();
        AppHost.settle();
        Activity next = host.follow(step);
        AppHost.settle();
        return next;
    }

    private static String message(Activity step) {
        step.findViewById(R.id.btnNext).performClick();
        AppHost.settle();
        // Presses Next without choosing anything and returns the text of the message dialog that
        // appears.
        return AppHost.dialogMessage((FragmentActivity) step);
    }

    private static void tap(RecyclerView list, int row, int id) {
        list.getChildAt(row).findViewById(id).performClick();
        AppHost.settle();
    }

    /** The days of the calendar that are shown and may be chosen, by their dates. */
    private static List<View> days(View view, List<View> found) throws Exception {
        // Matches on the simple class name, because the calendar's day view type is reached only
        // by name. Hidden or disabled days are skipped, so only days that can be chosen are
        // collected.
        if (view.getClass().getSimpleName().equals("DayView") && view.isShown() && view.isEnabled()) {
            found.add(view);
        }
        // Recurses through every ViewGroup child, so a day view is found at any depth of the
        // calendar.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            days(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private static LocalDate dateOf(View day) throws Exception {
        // getDate is called by reflection on the day view, for the same reason the view is matched
        // by name.
        Method getDate = day.getClass().getMethod("getDate");
        getDate.setAccessible(true);
        Date date = ((CalendarDay) getDate.invoke(day)).getDate();
        // Converted in the system zone, which matches the start-of-day dates the tests build with
        // ZoneId.systemDefault.
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** Next month's days that may be chosen on step 3, once swiped there. */
    private static Set<LocalDate> choosableNextMonth(Activity step3) throws Exception {
        ((MaterialCalendarView) step3.findViewById(R.id.calendarView)).goToNext();
        AppHost.settle();
        Set<LocalDate> choosable = new TreeSet<>();
        for (View day : days(step3.findViewById(R.id.calendarView), new ArrayList<>())) {
            // The calendar also shows days of the months before and after, so only next month's
            // days are kept.
            if (dateOf(day).getMonth() == NEXT_MONTH.getMonth()) {
                choosable.add(dateOf(day));
            }
        }
        return choosable;
    }

    /** Steps 1 and 2 for the amenity in that row of step 1: step 2. */
    private Activity chooseAmenity(int row) {
        // Row is the position in step 1's list. Tapping its background selects the amenity, and
        // Next leads on to step 2.
        Activity step1 = host.start(NewAmenityStep1.class);
        AppHost.settle();
        tap(step1.findViewById(R.id.rclAmenityCategory), row, R.id.background);
        // The result of next here is step 2; the comment's "Steps 1 and 2" refers to this tap plus
        // Next.
        return next(step1);
    }

    /** Step 3, swiped to next month, on the day: step 4. */
    private Activity chooseDay(Activity step3, LocalDate date) throws Exception {
        // Expects the calendar to be on next month already, as choosableNextMonth leaves it. If no
        // day matches, nothing is clicked and Next shows the prompt instead.
        for (View day : days(step3.findViewById(R.id.calendarView), new ArrayList<>())) {
            if (dateOf(day).equals(date)) {
                day.performClick();
            }
        }
        return next(step3);
    }

    @Test
    public void bookingAFreeAmenityInStepsEndsOnTheFinishScreen() throws Exception {
        // The copy of amenity 1's first attachment, with a new id, name and file name, gives step
        // 2 a second file row to check.
        JsonObject plan = amenity(1).getAsJsonArray("attachments").get(0).getAsJsonObject().deepCopy();
        plan.addProperty("id", 12);
        plan.addProperty("name", "Floor plan");
        plan.addProperty("file_name", "floor-plan.pdf");
        amenity(1).getAsJsonArray("attachments").add(plan);
        Activity step1 = host.start(NewAmenityStep1.class);
        AppHost.settle();
        // Next pressed on step 1 with nothing chosen shows the prompt and stays on step 1.
        assertEquals("Please select an amenity to continue.", message(step1));
        tap(step1.findViewById(R.id.rclAmenityCategory), 0, R.id.background);
        Activity step2 = next(step1);

        assertEquals("Leave the room as you found it. Music ends at 10pm.", ((TextView) step2.findViewById(R.id.txtTerms)).getText().toString());
        tap(step2.findViewById(R.id.rclFile), 0, R.id.attachmentFile);
        Intent file = last(step2);
        assertEquals(DocumentsAndFormsDisplayActivity.class.getName(), file.getComponent().getClassName());
        // The file link is built from the server address, the amenity id 1 and the attachment id
        // 11.
        assertEquals(host.server.address() + "/files/amenity/1/11", file.getStringExtra("DocumentsAndFormsDisplayActivity.ATTACHMENT_URL_KEY"));
        assertEquals("web", file.getStringExtra("DocumentsAndFormsDisplayActivity.ATTACHMENT_TYPE_KEY"));
        assertEquals("Room rules", file.getStringExtra("DocumentsAndFormsDisplayActivity.ATTACHMENT_NAME_KEY"));
        View second = ((RecyclerView) step2.findViewById(R.id.rclFile)).getChildAt(1);
        Rect shown = new Rect();
        // The second row must lie fully inside the visible area; if it were clipped, the tap below
        // could land on the wrong view.
        assertTrue(second.getGlobalVisibleRect(shown) && shown.width() == second.getWidth());
        tap(step2.findViewById(R.id.rclFile), 1, R.id.attachmentFile);
        file = last(step2);
        assertEquals(DocumentsAndFormsDisplayActivity.class.getName(), file.getComponent().getClassName());
        // The link for the added attachment ends in its id, 12.
        assertEquals(host.server.address() + "/files/amenity/1/12", file.getStringExtra("DocumentsAndFormsDisplayActivity.ATTACHMENT_URL_KEY"));
        assertEquals("Floor plan", file.getStringExtra("DocumentsAndFormsDisplayActivity.ATTACHMENT_NAME_KEY"));

        Activity step3 = next(step2);
        assertEquals("Please select an available date.", message(step3));
        // choosableNextMonth swipes the calendar to next month first, which chooseDay depends on;
        // the first such day is taken.
        LocalDate day = choosableNextMonth(step3).iterator().next();
        Activity step4 = chooseDay(step3, day);
        assertEquals("Please select a time slot.", message(step4));
        tap(step4.findViewById(R.id.rclTimeList), 0, R.id.cardView);
        // Two taps on different time rows. This amenity keeps both, and step 5 lists them in the
        // order they were tapped, one per line.
        tap(step4.findViewById(R.id.rclTimeList), 1, R.id.cardView);
        Activity step5 = next(step4);
        assertEquals("09:00-12:00\n12:00-15:00", ((TextView) step5.findViewById(R.id.txtTime)).getText().toString());
        ((TextView) step5.findViewById(R.id.txtComment)).setText(" Book club ");
        step5.findViewById(R.id.btnNext).performClick();
        AppHost.settle();

        JsonObject booking = lastBooking();
        assertEquals(day.toString(), booking.get("date").getAsString());
        // The server received the two slots as a JSON array in the order they were tapped, and the
        // new booking starts as pending.
        assertEquals("[\"09:00-12:00\",\"12:00-15:00\"]", booking.get("slots").toString());
        assertEquals("Book club", booking.get("comment").getAsString());
        assertEquals("pending", booking.get("status").getAsString());
        Intent finish = last(step5);
        assertEquals(NewAmenityFinish.class.getName(), finish.getComponent().getClassName());
        // A booking with no fee ends on the finish screen in prepaid mode, and step 5 closes
        // itself.
        assertEquals(NewAmenityFinish.PAYMENT_PREPAID, finish.getIntExtra(NewAmenityFinish.PAYMENT_MODE_KEY, -1));
        assertTrue(step5.isFinishing());
    }

    @Test
    public void aFeeIsPaidByPayPalByCardOrInCash() throws Exception {
        // Times whose names hold spaces and ampersands reach the payment call whole.
        JsonArray times = new JsonArray();
        // Each name holds spaces and an ampersand. The PayPal and card keys below match the stored
        // booking, so the names arrived without being cut at either character.
        for (String time : new String[]{"Late morning & noon", "Noon & afternoon", "Afternoon & evening"}) {
            times.add(time);
        }
        amenity(3).add("slots", times);
        Activity step3 = next(chooseAmenity(2));
        Activity step4 = chooseDay(step3, choosableNextMonth(step3).iterator().next());
        tap(step4.findViewById(R.id.rclTimeList), 0, R.id.cardView);
        tap(step4.findViewById(R.id.rclTimeList), 1, R.id.cardView);
        // Step 5 is passed through with Next and nothing else, which leads to the payment step,
        // step 6.
        Activity step6 = next(next(step4));
        // The total for the two chosen times.
        assertEquals("30.00 AUD", ((TextView) step6.findViewById(R.id.txtFee)).getText().toString());

        step6.findViewById(R.id.btnPayByPaypal).performClick();
        AppHost.settle();
        Intent payPal = last(step6);
        assertEquals(Intent.ACTION_VIEW, payPal.getAction());
        // The PayPal page is opened in a browser with the payment key the server stored on the
        // booking.
        assertEquals("https://www.paypal.com/webscr?cmd=_ap-payment&paykey=" + lastBooking().getAsJsonObject("payment").get("key").getAsString(),
                payPal.getDataString());

        step6.findViewById(R.id.btnPayByStripe).performClick();
        AppHost.settle();
        Intent card = last(step6);
        // The card screen gets the same key as CSKEY and the whole-unit total as totalFee, here
        // 30.
        assertEquals(lastBooking().getAsJsonObject("payment").get("key").getAsString(), card.getStringExtra("CSKEY"));
        assertEquals(30, card.getIntExtra("totalFee", 0));
        // With approval on, the card screen is started by hand with the intent step 6 built, and
        // paying leads to the finish screen in prepaid mode.
        Stripe.setApproving(true);
        Activity stripe = host.start(StripeActivity.class, card);
        stripe.findViewById(R.id.btnPay).performClick();
        AppHost.settle();
        assertEquals(NewAmenityFinish.PAYMENT_PREPAID, last(stripe).getIntExtra(NewAmenityFinish.PAYMENT_MODE_KEY, -1));

        // The cash choice starts the finish screen at once in cash mode, with no server call left
        // to settle.
        step6.findViewById(R.id.btnPayByCash).performClick();
        assertEquals(NewAmenityFinish.PAYMENT_CASH, last(step6).getIntExtra(NewAmenityFinish.PAYMENT_MODE_KEY, -1));
    }

    @Test
    public void anAmenityTakesOneTimeUnlessItAllowsSeveral() throws Exception {
        // Amenities 2 and 3 go through the same steps; only their multislot values differ.
        for (int id : new int[]{2, 3}) {
            Booking booking = new Booking();
            booking.setId(id);
            // The booking carries the amenity's multislot value in its paid field, and step 4
            // reads the booking from its intent.
            booking.setPaid(amenity(id).get("multislot").getAsInt());
            // The first open day of next month at the start of the day, in the system zone.
            booking.setDate(Date.from(openNextMonth(id).iterator().next().atStartOfDay(ZoneId.systemDefault()).toInstant()));
            Activity step4 = host.start(NewAmenityStep4.class, new Intent().putExtra(NewAmenityStep4.AMENITY_REQUEST_KEY, booking));
            AppHost.settle();
            tap(step4.findViewById(R.id.rclTimeList), 0, R.id.cardView);
            tap(step4.findViewById(R.id.rclTimeList), 1, R.id.cardView);
            step4.findViewById(R.id.btnNext).performClick();
            List<String> slots = ((Booking) last(step4).getParcelableExtra(NewAmenityStep4.AMENITY_REQUEST_KEY)).getAttendees();
            // After two taps, amenity 2 passes only its first time to the next step, while amenity
            // 3 passes both times in the order they were tapped.
            assertEquals(id == 2 ? Arrays.asList("09:00-10:00") : Arrays.asList("11:00-13:00", "13:00-15:00"), slots);
        }
    }

    @Test
    public void daysThatAreNotFreeCannotBeChosen() throws Exception {
        Set<LocalDate> free = openNextMonth(2);
        LocalDate full = free.iterator().next();
        // Four copies of the last booking fill one day of amenity 2, each taking one of its first
        // four slots.
        for (int i = 0; i < 4; i++) {
            JsonObject booking = lastBooking().deepCopy();
            booking.addProperty("id", 400 + i);
            booking.addProperty("date", full.toString());
            booking.add("slots", new JsonArray());
            booking.getAsJsonArray("slots").add(amenity(2).getAsJsonArray("slots").get(i));
            // Each copy's calendar value is set to 2.
            booking.addProperty("calendar", 2);
            host.server.data.getAsJsonArray("bookings").add(booking);
        }
        // The full day is removed from the expected set, so the assertion requires every other
        // open day to stay choosable and the full day to be disabled.
        free.remove(full);

        // Row 1 of step 1 is the amenity whose calendar must match amenity 2's open days.
        assertEquals(free, choosableNextMonth(next(chooseAmenity(1))));
    }

    @Test
    public void aLateReplyForAnEarlierMonthIsDropped() throws Exception {
        NewAmenityStep3 step3 = (NewAmenityStep3) next(chooseAmenity(0));
        List<ResultCallback<Map<String, Boolean>>> replies = new ArrayList<>();
        // The private service field is replaced by reflection with one that only stores each
        // callback, so the test decides when and in what order the replies arrive.
        Field service = NewAmenityStep3.class.getDeclaredField("service");
        service.setAccessible(true);
        service.set(step3, new NewAmenityRepository() {
            @Override
            public void getAvailability(Context context, int branchId, int amenityId, String month, String year,
                                        ResultCallback<Map<String, Boolean>> callback, ErrorHandler errorHandler) {
                replies.add(callback);
            }
        });
        // Two months are asked for: first the current month, then next month.
        step3.loadMonth(new Date());
        step3.loadMonth(Date.from(NEXT_MONTH.atStartOfDay(ZoneId.systemDefault()).toInstant()));

        // The reply for the earlier month arrives and is ignored, so the loading dialog stays
        // open.
        replies.get(0).onResult(Collections.singletonMap(LocalDate.now().toString(), true));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Only the reply for the month asked for last closes the dialog.
        replies.get(1).onResult(Collections.singletonMap(NEXT_MONTH.toString(), true));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aDayWhoseTimesComeAsNothingShowsNoTimes() throws Exception {
        Booking booking = new Booking();
        booking.setId(2);
        booking.setDate(new Date());
        // Every request is answered with state 200 and null data, so step 4 has to cope with a
        // missing list of times.
        host.answerEveryRequestWith("{\"state\": 200, \"data\": null}");
        Activity step4 = host.start(NewAmenityStep4.class, new Intent().putExtra(NewAmenityStep4.AMENITY_REQUEST_KEY, booking));
        AppHost.settle();

        // The loading dialog still closes, and the list shows no rows.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((RecyclerView) step4.findViewById(R.id.rclTimeList)).getAdapter().getItemCount());
    }

    @Test
    public void theTotalIsTheFeeTimesTheTimesAndOnlyTheAmenitysWaysToPayShow() {
        Booking booking = new Booking();
        booking.setCount(20);
        booking.setLocation("court@harbourview.example");
        // Worked example: a fee of 20 taken 3 times gives 60.00. With a location set, only the
        // PayPal button shows.
        Activity step6 = host.start(NewAmenityStep6.class, new Intent().putExtra("AMENITY_REQUEST_KEY", booking).putExtra("AMENITY_TIME_COUNT", 3));
        assertEquals("60.00 AUD", ((TextView) step6.findViewById(R.id.txtFee)).getText().toString());
        assertEquals(View.VISIBLE, step6.findViewById(R.id.btnPayByPaypal).getVisibility());
        assertEquals(View.GONE, step6.findViewById(R.id.btnPayByStripe).getVisibility());
        assertEquals(View.GONE, step6.findViewById(R.id.btnPayByCash).getVisibility());

        booking.setLocation("");
        booking.setNotes("acct_harbourview");
        booking.setRating(1);
        // With no time count passed, the total is a single fee, 20.00.
        step6 = host.start(NewAmenityStep6.class, new Intent().putExtra("AMENITY_REQUEST_KEY", booking));
        // With the location empty, notes set and rating 1, PayPal is hidden and card and cash show
        // instead.
        assertEquals("20.00 AUD", ((TextView) step6.findViewById(R.id.txtFee)).getText().toString());
        assertEquals(View.GONE, step6.findViewById(R.id.btnPayByPaypal).getVisibility());
        assertEquals(View.VISIBLE, step6.findViewById(R.id.btnPayByStripe).getVisibility());
        assertEquals(View.VISIBLE, step6.findViewById(R.id.btnPayByCash).getVisibility());
    }

    @Test
    public void anUnpaidCardPaymentSaysSoAndStays() {
        // Approval is off here, so paying the total of 45, shown with two decimals, is declined.
        Activity stripe = host.start(StripeActivity.class, new Intent().putExtra("CSKEY", "pi_1_secret_x").putExtra("totalFee", 45));
        assertEquals("45.00 AUD", ((TextView) stripe.findViewById(R.id.txtAmount)).getText().toString());
        // Read once before the click, so the later read covers only what the click starts.
        AppHost.started(stripe);
        stripe.findViewById(R.id.btnPay).performClick();
        AppHost.settle();
        assertEquals("The card payment was declined.", ((TextView) stripe.findViewById(R.id.txtPaymentStatus)).getText().toString());
        // A declined payment starts no activity and leaves the card screen open, showing the
        // reason on screen.
        assertTrue(AppHost.started(stripe).isEmpty());
        assertFalse(stripe.isFinishing());
    }

    @Test
    public void theFinishScreenLeadsBackToTheListOrTheDashboard() {
        Intent reserved = new Intent().putExtra(NewAmenityFinish.PAYMENT_MODE_KEY, NewAmenityFinish.PAYMENT_CASH);
        Activity finish = host.start(NewAmenityFinish.class, reserved);
        assertEquals("Your booking is reserved", ((TextView) finish.findViewById(R.id.txtMainMessage)).getText().toString());
        // Read here so that the stack read after the click holds only the two intents that the
        // click starts.
        AppHost.started(finish);
        finish.findViewById(R.id.btnbackToList).performClick();
        List<Intent> stack = AppHost.started(finish);
        assertEquals(DashboardActivity.class.getName(), stack.get(0).getComponent().getClassName());
        // Back to the list starts the dashboard first and then the list on top of it, and closes
        // the finish screen.
        assertEquals(AmenityListActivity.class.getName(), stack.get(1).getComponent().getClassName());
        assertTrue(finish.isFinishing());

        finish = host.start(NewAmenityFinish.class, reserved);
        finish.findViewById(R.id.btnBackToDashboard).performClick();
        Intent dashboard = last(finish);
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        // Back to the dashboard sets FLAG_ACTIVITY_CLEAR_TOP, so the screens above an existing
        // dashboard are closed instead of a second dashboard being stacked.
        assertTrue((dashboard.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
