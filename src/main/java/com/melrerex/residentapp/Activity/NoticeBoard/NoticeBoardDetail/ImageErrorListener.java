/*
 * Logs a fixed message for any failed image download; the activity argument is not kept, and the
 * screen does not change.
 */
package com.melrerex.residentapp.Activity.NoticeBoard.NoticeBoardDetail;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ImageErrorListener implements Response.ErrorListener {
    ImageErrorListener(NoticeBoardDetailActivity activity) { }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("ImageSignature", "not found");
    }
}
