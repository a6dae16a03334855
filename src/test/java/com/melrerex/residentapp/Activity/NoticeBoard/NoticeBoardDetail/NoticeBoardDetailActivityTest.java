/*
 * Tests the notice detail screen: file rows, picture slots and the enlarged-picture dialog. open
 * builds the parcelable record a list row would pass, holding only the notice id, and starts the
 * screen with it under NOTICE_KEY. The screen then fetches the notice itself. visible packs slot
 * visibility into a bit mask so a layout can be checked in one comparison. Some tests edit
 * host.server.data before opening a notice, which changes what the screen receives.
 */
package com.melrerex.residentapp.Activity.NoticeBoard.NoticeBoardDetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.DocumentsAndForms.DocumentsAndFormsDisplayActivity;
import com.melrerex.residentapp.AppHost;

import app.parcel.ParcelRecord;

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
public class NoticeBoardDetailActivityTest {
    private AppHost host;

    @Before
    public void signIn() throws Exception {
        host = new AppHost();
        host.signIn("anna", "harbour123");
    }

    @After
    public void stopServer() {
        host.stop();
    }

    /** The notice as its row hands it on, opened and its files and pictures loaded. */
    private NoticeBoardDetailActivity open(int id) {
        // Only the code is set. Every other field of the notice must come from the server request
        // the screen makes.
        ParcelRecord notice = new ParcelRecord();
        notice.setCode(id);
        NoticeBoardDetailActivity detail = host.start(NoticeBoardDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoticeBoardDetailActivity.class).putExtra("NOTICE_KEY", notice));
        AppHost.settle();
        return detail;
    }

    private static String text(NoticeBoardDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /**
     * Bit i is set when ids[i] is VISIBLE. For example, three ids where only the second is visible
     * give 1 << 1, which is 0b010, or 2. At most 31 ids fit in the int.
     */
    private static int visible(NoticeBoardDetailActivity detail, int... ids) {
        int mask = 0;
        for (int i = 0; i < ids.length; i++) {
            mask |= detail.findViewById(ids[i]).getVisibility() == View.VISIBLE ? 1 << i : 0;
        }
        return mask;
    }

    @Test
    public void aFileRowOpensItsFileInTheViewer() {
        NoticeBoardDetailActivity detail = open(11);
        assertEquals("Agenda.pdf", text(detail, R.id.txtDownLoadFile1));
        assertEquals("Proxy form.pdf", text(detail, R.id.txtDownLoadFile3));

        // The second file row is clicked while the first and third texts were checked above, so a
        // mix-up between rows shows up as a wrong name or URL.
        detail.findViewById(R.id.clickDownLoadFile2).performClick();

        List<Intent> started = AppHost.started(detail);
        // The last started intent is taken because the screen may have started others before this
        // click.
        Intent viewer = started.get(started.size() - 1);
        assertEquals(DocumentsAndFormsDisplayActivity.class.getName(), viewer.getComponent().getClassName());
        // The URL carries the notice id 11 and the file index 2, so it also shows which row the
        // click was bound to.
        assertEquals(host.server.address() + "/files/notice/1/11/2", viewer.getStringExtra("DocumentsAndFormsDisplayActivity.ATTACHMENT_URL_KEY"));
        assertEquals("application/pdf", viewer.getStringExtra("DocumentsAndFormsDisplayActivity.ATTACHMENT_TYPE_KEY"));
        assertEquals("Minutes 2025.pdf", viewer.getStringExtra("DocumentsAndFormsDisplayActivity.ATTACHMENT_NAME_KEY"));
    }

    @Test
    public void picturesLoadIntoTheirSlotsAndATapEnlargesOne() {
        NoticeBoardDetailActivity detail = open(9);
        // Pictures arrive asynchronously. The test waits for image2Bitmap and reads the other two
        // right after, so it assumes those are set by then.
        assertTrue(AppHost.waitFor(() -> detail.image2Bitmap != null));
        assertEquals(200, detail.image1Bitmap.getHeight());
        assertEquals(160, detail.image3Bitmap.getHeight());
        assertEquals(240, detail.image2Bitmap.getHeight());

        detail.findViewById(R.id.imvNoticeBoard2).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows the picture as its window background. assertSame proves it reuses the
        // loaded bitmap rather than a copy.
        Bitmap shown = ((BitmapDrawable) dialog.getWindow().getDecorView().getBackground()).getBitmap();
        assertSame(detail.image2Bitmap, shown);
        // The dialog window comes out taller than wide for this picture.
        assertTrue(dialog.getWindow().getAttributes().height > dialog.getWindow().getAttributes().width);
    }

    @Test
    public void aPictureThatFailedToLoadOpensNothing() {
        // Giving the first attachment of notice 12 the color "none" makes its picture fail to
        // load, the case this test checks.
        PortalServer.find(host.server.data.getAsJsonArray("notices"), "id", 12)
                .getAsJsonArray("attachments").get(0).getAsJsonObject().addProperty("color", "none");
        NoticeBoardDetailActivity detail = open(12);
        // The latest dialog is recorded before the click so the test proves no new one appeared,
        // even if an earlier dialog exists.
        Dialog before = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.imvNoticeBoard2).performClick();

        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** Pictures are no file rows, and file rows are named after the files alone. */
    @Test
    public void filesAndPicturesGoToTheirOwnViews() {
        NoticeBoardDetailActivity detail = open(10);
        assertEquals("Lift schedule.pdf", text(detail, R.id.txtDownLoadFile1));
        // 0b001 means only the first file row is shown, and 0b010 means only the middle picture
        // slot, so the picture was not turned into a file row.
        assertEquals(0b001, visible(detail, R.id.clickDownLoadFile1, R.id.clickDownLoadFile2, R.id.clickDownLoadFile3));
        assertEquals(0b010, visible(detail, R.id.imvNoticeBoard1, R.id.imvNoticeBoard2, R.id.imvNoticeBoard3));

        detail = open(12);
        // Notice 12 has no files, so the whole attachment block is hidden, not just its rows.
        assertEquals(View.GONE, detail.findViewById(R.id.attachmentFileOfNotice).getVisibility());
    }

    /** One picture takes the middle slot, two the outer ones, three all; they share the width. */
    @Test
    public void picturesAreLaidOutByTheirCount() {
        // Each case is {notice id, expected slot mask, margin in px, picture count}. For notice 8
        // the mask is 0b101, and on a 320 px wide screen each shown slot must be 320 / 2 - 30 =
        // 130 px wide.
        int[][] cases = {{12, 0b010, 20, 1}, {8, 0b101, 30, 2}, {9, 0b111, 35, 3}};
        for (int[] c : cases) {
            NoticeBoardDetailActivity detail = open(c[0]);
            int[] slots = {R.id.imvNoticeBoard1, R.id.imvNoticeBoard2, R.id.imvNoticeBoard3};
            assertEquals(c[1], visible(detail, slots));
            int width = detail.getResources().getDisplayMetrics().widthPixels / c[3] - c[2];
            for (int i = 0; i < 3; i++) {
                // Only visible slots are checked; hidden slots keep whatever width the layout
                // gives them.
                if ((c[1] & 1 << i) != 0) {
                    assertEquals(width, detail.findViewById(slots[i]).getLayoutParams().width);
                }
            }
        }
    }
}
