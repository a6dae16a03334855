package com.melrerex.residentapp.Activity.NoticeBoard.NoticeBoardDetail;

import android.util.Log;

import e.a.a.p;
import e.a.a.u;

/**
 * Logs a failed first-image load. With that failure, no later image is requested. The activity
 * argument is not kept.
 */
class ImageErrorListener implements p.a {
    ImageErrorListener(NoticeBoardDetailActivity activity) { }

    @Override
    public void a(u error) {
        Log.e("ImageSignature", "not found");
    }
}
