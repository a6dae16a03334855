/*
 * Click listener for the notice detail screen. It keeps the activity it was built with and asks it
 * to open the file at index 2 of its attachment list.
 */
package com.melrerex.residentapp.Activity.NoticeBoard.NoticeBoardDetail;

import android.view.View;

/**
 * Opens the notice's file attachment number 3 (images not counted) in the document viewer.
 */
class File3ClickListener implements View.OnClickListener {
    final NoticeBoardDetailActivity activity;
    File3ClickListener(NoticeBoardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openFile(2);
    }
}
