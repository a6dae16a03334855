/*
 * Tests the resident's key list. Each test signs in through a fresh AppHost, starts the list,
 * calls settle, and reads rows straight out of the RecyclerView. The server is stopped after every
 * test. The history tests click the first row through to its detail screen and read the loan rows
 * there. Every positional check therefore depends on the order in which the server data lists keys
 * and loans.
 */
package com.melrerex.residentapp.Activity.MyKeys.MyKeysList;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyKeysListActivityTest {
    private AppHost host;
    private MyKeysListActivity keys;

    @Before
    public void openMyKeys() throws Exception {
        host = new AppHost();
        host.signIn("anna", "harbour123");
        keys = host.start(MyKeysListActivity.class);
        AppHost.settle();
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that has not been laid out, so
     * this throws a NullPointerException unless the row is already bound. Callers scroll and
     * settle first when the row may be off screen.
     */
    private static View row(Activity activity, int list, int position) {
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The first key's history, as its detail screen lists it. */
    private RecyclerView historyOfFirstKey() {
        // The click goes to the row's viewBackground child. follow then yields the screen that
        // click led to, and settle lets it load its data before anything is read.
        row(keys, R.id.rclMyKeys, 0).findViewById(R.id.viewBackground).performClick();
        Activity detail = host.follow(keys);
        AppHost.settle();
        // Checking the header first makes a wrong row or a wrong screen fail here, not later in
        // the history assertions.
        assertEquals("Front door", text(detail.getWindow().getDecorView(), R.id.txtKey));
        assertEquals("Reception safe", text(detail.getWindow().getDecorView(), R.id.txtLocation));
        return detail.findViewById(R.id.rclKeyHistory);
    }

    @Test
    public void listsMyKeysWithWhenAndWhere() {
        // Two keys are expected, so a duplicated or dropped key from the server fails this count
        // before any row is read.
        assertEquals(2, ((RecyclerView) keys.findViewById(R.id.rclMyKeys)).getAdapter().getItemCount());
        View first = row(keys, R.id.rclMyKeys, 0);
        assertEquals("Front door", text(first, R.id.txtKey));
        assertEquals("08/12/2026", text(first, R.id.txtReceived));
        assertEquals("Reception safe", text(first, R.id.txtLocation));
    }

    @Test
    public void aKeyShowsItsOwnLoansOldestFirst() {
        RecyclerView history = historyOfFirstKey();

        assertEquals(2, history.getAdapter().getItemCount());
        View loan = history.findViewHolderForAdapterPosition(0).itemView;
        // Date and time sit in separate views, so they are joined with one space and compared
        // against a single expected stamp.
        assertEquals("03/11/2026 9:15AM", text(loan, R.id.txtSignOutDate) + " " + text(loan, R.id.txtSignOutTime));
        assertEquals("03/11/2026 4:40PM", text(loan, R.id.txtSignInDate) + " " + text(loan, R.id.txtSignInTime));
        assertEquals("Sam Reed", text(loan, R.id.txtContact));
        assertEquals("Acme Plumbing", text(loan, R.id.txtCompany));
        assertEquals("Fix the kitchen tap", text(loan, R.id.txtReason));
    }

    @Test
    public void aLoanStillOutWithoutCompanyOrReasonShowsThemBlank() {
        RecyclerView history = historyOfFirstKey();
        // Position 1 may not be bound yet. Scrolling and settling lays it out so the holder lookup
        // does not return null.
        history.scrollToPosition(1);
        AppHost.settle();
        View loan = history.findViewHolderForAdapterPosition(1).itemView;

        assertEquals("Tom Lee", text(loan, R.id.txtContact));
        // A missing company hides its view entirely, while a missing reason and a missing sign-in
        // date leave empty text, so the cases are asserted differently.
        assertEquals(View.GONE, loan.findViewById(R.id.txtCompany).getVisibility());
        assertEquals("", text(loan, R.id.txtReason));
        assertEquals("", text(loan, R.id.txtSignInDate));
    }
}
