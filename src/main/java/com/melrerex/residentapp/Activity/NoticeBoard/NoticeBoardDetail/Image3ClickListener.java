/*
 * Opens the activity's third picture in the image dialog, reading image3Bitmap at tap time, so an
 * empty slot shows nothing.
 */
package com.melrerex.residentapp.Activity.NoticeBoard.NoticeBoardDetail;

import android.view.View;

class Image3ClickListener implements View.OnClickListener {
    final NoticeBoardDetailActivity activity;
    Image3ClickListener(NoticeBoardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showImageDialog(activity.image3Bitmap);
    }
}
