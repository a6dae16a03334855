/*
 * Tests the paged notice board list. Unlike the other screens, the list is built with
 * Robolectric's ActivityController so a test can drive it through pause, stop and restart. row
 * scrolls before reading, and scrolling to the end is what makes the list ask for the next page.
 * The last test drives a bare NoticeBoardAdapter directly to count how often it asks for more.
 */
package com.melrerex.residentapp.Activity.NoticeBoard.NoticeBoardList;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.NoticeBoard.NoticeBoardDetail.NoticeBoardDetailActivity;
import com.melrerex.residentapp.Activity.NoticeBoard.NoticeBoardList.adapter.NoticeBoardAdapter;
import com.melrerex.residentapp.AppHost;

import app.parcel.ParcelRecord;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NoticeBoardListActivityTest {
    private AppHost host;
    private ActivityController<NoticeBoardListActivity> controller;
    private RecyclerView list;

    @Before
    public void openTheBoard() throws Exception {
        host = new AppHost();
        host.signIn("anna", "harbour123");
        // setup runs create, start and resume. The controller is kept for the lifecycle replay in
        // the first test.
        controller = Robolectric.buildActivity(NoticeBoardListActivity.class).setup();
        list = controller.get().findViewById(R.id.rclNoticeList);
        AppHost.settle();
    }

    @After
    public void stopServer() {
        host.stop();
    }

    private View row(int position) {
        // Scrolling and settling make sure the holder exists. Scrolling to the last row is also
        // what triggers the next page.
        list.scrollToPosition(position);
        AppHost.settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void readsTheBoardPageByPageAndFromTheFirstPageAgainOnReturn() {
        // The first page holds ten notices, though the server has twelve.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Pool closed for cleaning", text(row(0), R.id.txtNoticeName));
        assertEquals("12/12/2026", text(row(0), R.id.txtNoticeDate));

        // Reaching row 9 asks for the next page. The extra settle lets it arrive before the count
        // is read.
        assertEquals("Window cleaning", text(row(9), R.id.txtNoticeName));
        AppHost.settle();
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("Welcome to the notice board", text(row(11), R.id.txtNoticeName));

        // Leaving and returning reloads from the first page, so the count drops back to ten
        // instead of keeping all twelve.
        controller.pause().stop().restart().start().resume();
        // The view is looked up again because the restart may rebuild the list.
        list = controller.get().findViewById(R.id.rclNoticeList);
        AppHost.settle();
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void aRowOpensItsNotice() {
        row(4).findViewById(R.id.parent).performClick();
        NoticeBoardDetailActivity detail = (NoticeBoardDetailActivity) host.follow(controller.get());
        AppHost.settle();

        View screen = detail.getWindow().getDecorView();
        assertEquals("New parcel lockers", text(screen, R.id.txtSubject));
        assertEquals("27/11/2026", text(screen, R.id.txtDate));
        assertEquals("Parcel lockers are now in the lobby.", text(screen, R.id.txtMessage));
        assertEquals("Locker guide.pdf", text(screen, R.id.txtDownLoadFile1));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imvNoticeBoard1).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imvNoticeBoard3).getVisibility());
    }

    /** The list asks for the first page by itself, then once for each further page while more remain. */
    @Test
    public void asksForTheNextPageAtTheEndWhileMoreRemain() {
        // attachTo comes before setAdapter and before the listener is set, so the adapter already
        // knows its list.
        NoticeBoardAdapter adapter = new NoticeBoardAdapter();
        adapter.attachTo(list);
        list.setAdapter(adapter);
        int[] asked = {0};
        adapter.setOnLoadMoreListener(() -> asked[0]++);
        // Setting the listener asks for the first page at once, which is why the count is 1 before
        // any item exists.
        assertEquals(1, asked[0]);

        adapter.addItems(Collections.nCopies(10, new ParcelRecord()));
        // Pagination 12 is the total; with ten items loaded, more remain.
        adapter.setPagination(12);
        adapter.notifyDataSetChanged();
        // Going to row 9, back to row 0 and to row 9 again asks only once more, so a repeat visit
        // to the end does not ask twice.
        row(9);
        row(0);
        row(9);
        assertEquals(2, asked[0]);

        adapter.addItems(Collections.nCopies(2, new ParcelRecord()));
        adapter.notifyDataSetChanged();
        // With all twelve loaded, reaching the end asks for nothing, and the count stays at 2.
        row(11);
        assertEquals(2, asked[0]);
    }
}
