/*
 * Opens the activity's first picture in the image dialog; the field is read at tap time, so
 * nothing shows before it loads.
 */
package com.melrerex.residentapp.Activity.NoticeBoard.NoticeBoardDetail;

import android.view.View;

class Image1ClickListener implements View.OnClickListener {
    final NoticeBoardDetailActivity activity;
    Image1ClickListener(NoticeBoardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showImageDialog(activity.image1Bitmap);
    }
}
