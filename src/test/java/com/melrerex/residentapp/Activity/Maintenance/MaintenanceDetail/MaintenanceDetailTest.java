/*
 * Drives the detail and comment-thread screens for maintenance request 55 against the host's
 * server data. The detail tests wait for the page and its third photo, then check the shown
 * fields, the enlarged-photo dialog and the hand-off of the id to the thread. They also cover a
 * photo URL that fails and an unknown id. The thread tests send, edit and delete a comment and
 * read it back both from the server's JSON and from the rows. They also bind one view holder to
 * rows in a chosen order, to show that state from an earlier row doesn't carry over.
 */
package com.melrerex.residentapp.Activity.Maintenance.MaintenanceDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melrerex.landmark.R;
import com.melrerex.residentapp.AppHost;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceDetailTest {
    private AppHost host;
    /**
     * This field and thread are set only by openTheThreadOfRequest55 and stay null in the detail
     * tests.
     */
    private MaintenanceMessageActivity messages;
    private RecyclerView thread;

    @Before
    public void signIn() throws Exception {
        host = new AppHost();
        host.signIn("anna", "harbour123");
    }

    @After
    public void stopServer() {
        host.stop();
    }

    private static String text(MantenanceDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRequestAndEnlargesATappedPhoto() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MantenanceDetailActivity.class).putExtra("id_key", 55);
        MantenanceDetailActivity detail = host.start(MantenanceDetailActivity.class, intent);
        // Becoming visible and loading bitmap3 are separate events, and the test reads both the
        // fields and the enlarged photo, so it waits for both.
        AppHost.waitFor(() -> detail.findViewById(R.id.mainView).getVisibility() == View.VISIBLE && detail.bitmap3 != null);

        assertEquals("55", text(detail, R.id.tvRequestIdValue));
        assertEquals("08/12/2026", text(detail, R.id.tvDateValue));
        assertEquals("Plumbing", text(detail, R.id.tvTypeOMValue));
        assertEquals("In progress", text(detail, R.id.tvStatusValue));
        assertEquals("Water is leaking under the kitchen sink.", text(detail, R.id.TvContentDes));
        assertEquals(View.GONE, detail.findViewById(R.id.imageView2).getVisibility());

        detail.findViewById(R.id.imageView3).performClick();
        AlertDialog enlarged = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(enlarged.isShowing());
        // The enlarged dialog shows the screen's bitmap3 as its window background, so the test
        // compares that background bitmap with the field.
        assertEquals(detail.bitmap3, ((BitmapDrawable) enlarged.getWindow().getDecorView().getBackground()).getBitmap());

        detail.findViewById(R.id.btnMessage).performClick();
        List<Intent> started = AppHost.started(detail);
        // The last intent started is the thread screen's, and it must carry the same id under
        // id_key.
        assertEquals(55, started.get(started.size() - 1).getIntExtra("id_key", 0));
    }

    @Test
    public void aPhotoThatFailsOpensNothingAndARequestThatFailsSaysSo() {
        JsonObject request = PortalServer.find(host.server.data.getAsJsonArray("maintenance"), "id", 55);
        // Photo 1 of request 55 now points at a file under the server's files path that the test
        // expects not to load, so tapping imageView3 below should open nothing.
        request.getAsJsonArray("photos").get(1).getAsJsonObject().addProperty("url", host.server.address() + "/files/none.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MantenanceDetailActivity.class).putExtra("id_key", 55);
        MantenanceDetailActivity detail = host.start(MantenanceDetailActivity.class, intent);
        AppHost.waitFor(() -> detail.findViewById(R.id.mainView).getVisibility() == View.VISIBLE);
        Dialog before = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.imageView3).performClick();
        // ShadowDialog exposes only the latest dialog, so an unchanged reference before and after
        // the tap means no new dialog appeared.
        assertSame(before, ShadowDialog.getLatestDialog());

        // The same intent is reused with id 999, which the test treats as missing. The progress
        // bar must be hidden again and a dialog with some message must be shown.
        MantenanceDetailActivity missing = host.start(MantenanceDetailActivity.class, intent.putExtra("id_key", 999));
        AppHost.settle();
        assertEquals(View.INVISIBLE, missing.findViewById(R.id.progressBar).getVisibility());
        assertNotNull(AppHost.dialogMessage(missing));
    }

    private void openTheThreadOfRequest55() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaintenanceMessageActivity.class).putExtra("id_key", 55);
        messages = host.start(MaintenanceMessageActivity.class, intent);
        AppHost.settle();
        thread = messages.findViewById(R.id.RCView);
    }

    private JsonObject comment(int id) {
        // Comments are found by position id - 1, which assumes the server's array holds ids 1, 2,
        // 3 and so on in order. comment(4) is the one the first send adds.
        return host.server.data.getAsJsonArray("maintenanceComments").get(id - 1).getAsJsonObject();
    }

    private TextView row(int position) {
        // findViewHolderForAdapterPosition gives null for a row that isn't laid out, so the row is
        // scrolled into view and settled first.
        thread.scrollToPosition(position);
        AppHost.settle();
        return thread.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvComment);
    }

    /** Taps a row, and gives the dialog it opened; null for none. */
    private Dialog tap(RecyclerView.ViewHolder row) {
        Dialog before = ShadowDialog.getLatestDialog();
        row.itemView.findViewById(R.id.cardViewMessage).performClick();
        Dialog after = ShadowDialog.getLatestDialog();
        // A tap that reopened the very same dialog object would also count as none here.
        return after == before ? null : after;
    }

    @Test
    public void sendsEditsAndDeletesTheResidentsOwnComment() {
        openTheThreadOfRequest55();
        ((EditText) messages.findViewById(R.id.edtMessage)).setText("Is Tuesday still fine?");
        messages.findViewById(R.id.btnSend).performClick();
        AppHost.settle();
        // The thread started with three comments, so the new one is id 4 on the server and row 3
        // on screen. Writer 101 is the membership id the login test expects after this sign-in.
        assertEquals("Is Tuesday still fine?", comment(4).get("comment").getAsString());
        assertEquals(101, comment(4).get("writer").getAsInt());
        assertEquals("Is Tuesday still fine?", row(3).getText().toString());

        Dialog edit = tap(thread.findViewHolderForAdapterPosition(3));
        ((EditText) edit.findViewById(R.id.edtMessage)).setText("Is Wednesday fine?");
        edit.findViewById(R.id.btnUpdate).performClick();
        AppHost.settle();
        assertEquals("Is Wednesday fine?", comment(4).get("comment").getAsString());
        assertEquals("Is Wednesday fine?", row(3).getText().toString());

        tap(thread.findViewHolderForAdapterPosition(3)).findViewById(R.id.btnDelete).performClick();
        AppHost.settle();
        // Deleting keeps the comment on the server with state 2, and the row stays, drawn struck
        // through.
        assertEquals(2, comment(4).get("state").getAsInt());
        assertTrue((row(3).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // A comment of blanks is refused, and the screen says so.
        ((EditText) messages.findViewById(R.id.edtMessage)).setText("   ");
        messages.findViewById(R.id.btnSend).performClick();
        AppHost.settle();
        assertNotNull(AppHost.dialogMessage(messages));
    }

    @Test
    public void onlyTheResidentsOwnCommentsOpenTheEditDialog() {
        openTheThreadOfRequest55();
        assertEquals("Building Manager", ((TextView) thread.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvUserName)).getText().toString());
        // Row 0 belongs to the building manager and row 2 holds a deleted comment, and neither
        // opens a dialog. Row 1, the resident's own, does.
        assertNull(tap(thread.findViewHolderForAdapterPosition(0)));
        assertNull(tap(thread.findViewHolderForAdapterPosition(2)));
        Dialog own = tap(thread.findViewHolderForAdapterPosition(1));
        assertEquals("Thank you, I will be home.", ((EditText) own.findViewById(R.id.edtMessage)).getText().toString());
        own.findViewById(R.id.btnClose).performClick();
        assertFalse(own.isShowing());

        // A row that showed an own comment and is then reused for someone else's is not editable.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) thread.getAdapter();
        // A holder made and bound by hand lets the test choose the sequence of rows it shows,
        // which scrolling can't guarantee.
        RecyclerView.ViewHolder reused = adapter.onCreateViewHolder(thread, 0);
        adapter.onBindViewHolder(reused, 1);
        adapter.onBindViewHolder(reused, 0);
        assertNull(tap(reused));

        // A row that showed a deleted comment and is then reused for an own live one looks as its layout does.
        adapter.onBindViewHolder(reused, 2);
        adapter.onBindViewHolder(reused, 1);
        TextView comment = reused.itemView.findViewById(R.id.tvComment);
        // Binding row 2 struck the text through. Rebinding to row 1 must clear that flag and put
        // the colour back to textPrimary.
        assertEquals(0, comment.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(messages.getColor(R.color.textPrimary), comment.getCurrentTextColor());
    }
}
