/*
 * Opens the activity's second picture in the image dialog, reading image2Bitmap at tap time, so an
 * empty slot shows nothing.
 */
package com.melrerex.residentapp.Activity.NoticeBoard.NoticeBoardDetail;

import android.view.View;

class Image2ClickListener implements View.OnClickListener {
    final NoticeBoardDetailActivity activity;
    Image2ClickListener(NoticeBoardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showImageDialog(activity.image2Bitmap);
    }
}
