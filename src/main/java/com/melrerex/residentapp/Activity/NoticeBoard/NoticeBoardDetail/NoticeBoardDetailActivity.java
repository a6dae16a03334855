/*
 * Shows one notice, passed as a ParcelRecord under "NOTICE_KEY": its subject, date and message. It
 * then fetches the notice's attachments for the first stored Branch. It splits them into images
 * and files by whether the Entry value contains "image". Up to three file rows open
 * DocumentsAndFormsDisplayActivity. Up to three image views are revealed and sized by the image
 * count. The first picture is downloaded here, and Image1ResponseListener chains the rest. The
 * image views and bitmaps are package-private so the listener classes can share them; a bitmap
 * stays null until its download arrives.
 */
package com.melrerex.residentapp.Activity.NoticeBoard.NoticeBoardDetail;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Base.BaseToolbarActivity;
import com.melrerex.residentapp.Activity.Dashboard.DashboardActivity;
import com.melrerex.residentapp.Activity.DocumentsAndForms.DocumentsAndFormsDisplayActivity;
import com.melrerex.residentapp.Activity.NoticeBoard.NoticeBoardList.NoticeBoardRepository;
import com.melrerex.residentapp.Services.PushNotificationService;

import app.parcel.Entry;
import app.parcel.ParcelRecord;
import app.realm.Branch;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

public class NoticeBoardDetailActivity extends BaseToolbarActivity {

	/**
	 * Set from the Intent in onCreate; loadNotice reads it without a null check, so the extra must
	 * be present.
	 */
	private ParcelRecord notice;
	private ConstraintLayout attachmentLayout;
	private ConstraintLayout file1Layout;
	private TextView file1Text;
	/**
	 * Package-private so the image listeners in this package can set the bitmap directly.
	 */
	ImageView image1View;
	private ConstraintLayout file2Layout;
	private TextView file2Text;
	ImageView image2View;
	private ConstraintLayout file3Layout;
	private TextView file3Text;
	ImageView image3View;
	/**
	 * Stays null until that slot's download succeeds; showImageDialog ignores null, so an early
	 * tap does nothing.
	 */
	Bitmap image1Bitmap;
	Bitmap image2Bitmap;
	Bitmap image3Bitmap;
	/**
	 * Null until the attachment fetch returns, so both attachment helpers work only after that.
	 */
	ArrayList<Entry> attachments;

	private NoticeBoardRepository noticeRepository = new NoticeBoardRepository();

	/**
	 * Keeps the entries whose value lacks "image", in order; for example [pdf, image, doc] gives
	 * [pdf, doc], so file row n matches index n.
	 */
	private ArrayList<Entry> getFileAttachments() {
		ArrayList<Entry> files = new ArrayList<Entry>();
		for (Entry record : attachments) {
			if (record.getValue().contains("image")) continue;
			files.add(record);
		}
		return files;
	}

	/**
	 * The complement of getFileAttachments: the same order, holding only entries whose value
	 * contains "image".
	 */
	private ArrayList<Entry> getImageAttachments() {
		Log.e("check_size", String.valueOf(attachments.size()));
		ArrayList<Entry> images = new ArrayList<Entry>();
		for (Entry record : attachments) {
			if (record.getValue().contains("image")) {
				images.add(record);
			}
		}
		return images;
	}

	/**
	 * Opens the file attachment at index (images not counted) in the document viewer.
	 */
	final void openFile(int index) {
		// The index counts files only; with attachments [image, pdf], index 0 is the pdf. The
		// subtitle gives the URL, the value the type and the title the name.
		Entry file = getFileAttachments().get(index);
		Intent intent = new Intent(this, DocumentsAndFormsDisplayActivity.class);
		intent.putExtra("DocumentsAndFormsDisplayActivity.ATTACHMENT_URL_KEY", file.getSubtitle());
		intent.putExtra("DocumentsAndFormsDisplayActivity.ATTACHMENT_TYPE_KEY", file.getValue());
		intent.putExtra("DocumentsAndFormsDisplayActivity.ATTACHMENT_NAME_KEY", file.getTitle());
		startActivity(intent);
	}

	/**
	 * Sizes the dialog to the bitmap's aspect ratio. A picture that has not loaded shows nothing.
	 */
	final void showImageDialog(Bitmap bitmap) {
		if (bitmap == null) return;
		AlertDialog.Builder builder = new AlertDialog.Builder(NoticeBoardDetailActivity.this, R.style.DialogTheme);
		builder.setCancelable(true);
		AlertDialog dialog = builder.create();
		BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
		// The picture is drawn as the window background, so the window size set below decides how
		// it is stretched.
		dialog.getWindow().setBackgroundDrawable(background);

		dialog.show();
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();

		Display display = getWindowManager().getDefaultDisplay();

		// Taller than wide, for example a 600x1200 bitmap on a 1080x1920 display: the height is
		// 1920-400=1520, and the width is 1520*600/1200=760.
		if (height > width) {
			int pixel = 400;
			int image_view_width = (display.getHeight() - pixel) * width / height;

			// A width that reaches the display width is cut to the display width less 50 px.
			if (image_view_width >= display.getWidth()) {
				image_view_width = display.getWidth() - 50;
			}

			dialog.getWindow().setLayout(image_view_width, display.getHeight() - pixel);
		} else {
			// Wide or square, for example a 1200x600 bitmap on a 1080x1920 display: the width is
			// 1030, and the height is 1030*600/1200=515.
			int pixel = 50;
			int image_view_height = (display.getWidth() - pixel) * height / width;

			if (image_view_height >= display.getHeight()) {
				image_view_height -= 50;
			}

			dialog.getWindow().setLayout(display.getWidth() - pixel, image_view_height);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_notice_board_detail);
		setupToolbar();

		attachmentLayout = findViewById(R.id.attachmentFileOfNotice);
		file1Layout = findViewById(R.id.clickDownLoadFile1);
		file2Layout = findViewById(R.id.clickDownLoadFile2);
		file3Layout = findViewById(R.id.clickDownLoadFile3);
		file1Text = findViewById(R.id.txtDownLoadFile1);
		file2Text = findViewById(R.id.txtDownLoadFile2);
		file3Text = findViewById(R.id.txtDownLoadFile3);
		image1View = findViewById(R.id.imvNoticeBoard1);
		image2View = findViewById(R.id.imvNoticeBoard2);
		image3View = findViewById(R.id.imvNoticeBoard3);

		// The key must match the one the launching screen uses.
		notice = getIntent().getParcelableExtra("NOTICE_KEY");
		loadNotice();

		PushNotificationService.setupNotificationButtons(this, this);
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
	protected void onResume() {
		super.onResume();

		final int visibility = PushNotificationService.hasUnreadNotification ? View.VISIBLE : View.INVISIBLE;
		findViewById(R.id.alertNotiUnread).setVisibility(visibility);
	}

	public void loadNotice() {
		final TextView txtSubject = findViewById(R.id.txtSubject);
		txtSubject.setText(notice.getNote());

		final TextView txtDate = findViewById(R.id.txtDate);
		txtDate.setText(notice.getDateText());

		final TextView txtMessage = findViewById(R.id.txtMessage);
		txtMessage.setText(notice.getTitle());

		// The first stored Branch's id and the notice code together select the attachments to
		// fetch.
		final Branch branch = Branch.findFirst();
		noticeRepository.fetchAttachments(this, branch.getIdValue(), String.valueOf(notice.getCode()), result -> {
			attachments = result;
			// With no attachments, the method returns before any view changes, so the attachment
			// area keeps its layout state.
			if (result.size() == 0) return;

			ArrayList<Entry> imageRecord = getImageAttachments();
			ArrayList<Entry> fileRecord = getFileAttachments();
			// File rows appear one more per file: two files show rows 1 and 2, and only the first
			// three files ever get rows.
			if (fileRecord.size() >= 1) {
				attachmentLayout.setVisibility(View.VISIBLE);
				file1Layout.setVisibility(View.VISIBLE);
				file1Text.setText(fileRecord.get(0).getTitle());

				file1Layout.setOnClickListener(new File1ClickListener(this));
			}
			if (fileRecord.size() >= 2) {
				file2Layout.setVisibility(View.VISIBLE);
				file2Text.setText(fileRecord.get(1).getTitle());

				file2Layout.setOnClickListener(new File2ClickListener(this));
			}
			if (fileRecord.size() >= 3) {
				file3Layout.setVisibility(View.VISIBLE);
				file3Text.setText(fileRecord.get(2).getTitle());

				file3Layout.setOnClickListener(new File3ClickListener(this));
			}
			// With no images, no image view is revealed, no image listener is set and nothing is
			// downloaded.
			if (imageRecord.size() == 0) return;

			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int screenWidth = metrics.widthPixels;
			// On a 1080 px screen, one image is 1060 px wide, two are 510 px each and three are
			// 325 px each.
			if (imageRecord.size() == 1) {
				image2View.setVisibility(View.VISIBLE);
				image2View.getLayoutParams().width = screenWidth - 20;
			}
			// Two images use the outer slots, image1View and image3View, where
			// Image1ResponseListener puts the first and second bitmaps.
			if (imageRecord.size() == 2) {
				image1View.setVisibility(View.VISIBLE);
				image3View.setVisibility(View.VISIBLE);

				image1View.getLayoutParams().width  = screenWidth / 2 - 30;
				image3View.getLayoutParams().width = screenWidth / 2 - 30;
			}
			if (imageRecord.size() == 3) {
				image1View.setVisibility(View.VISIBLE);
				image2View.setVisibility(View.VISIBLE);
				image3View.setVisibility(View.VISIBLE);
				image1View.getLayoutParams().width = screenWidth / 3 - 35;
				image2View.getLayoutParams().width = screenWidth / 3 - 35;
				image3View.getLayoutParams().width = screenWidth / 3 - 35;
			}

			// All three slots get listeners whatever the count; each listener opens its slot's
			// bitmap once it has loaded.
			image1View.setOnClickListener(new Image1ClickListener(this));
			image2View.setOnClickListener(new Image2ClickListener(this));
			image3View.setOnClickListener(new Image3ClickListener(this));

			// Only the first image is requested here. The listener gets imageRecord, so its
			// indexes 1 and 2 are the next images.
			ImageRequest imageRequest = new ImageRequest(
					imageRecord.get(0).getSubtitle(),
					new Image1ResponseListener(this, imageRecord),
					0,
					0,
					null,
					new ImageErrorListener(this)
			);
			Volley.newRequestQueue(this).add(imageRequest);
		}, error -> {
			// When resumed is false, the failure is dropped with no dialog and no log.
			if (resumed) {
				showErrorDialog(getString(R.string.Error), error, null);
				Log.e("get_attachment", "failed");
			}
		});
	}

	public void setupToolbar() {
		setToolbarTitle(getString(R.string.notice_board_title));
	}
}
