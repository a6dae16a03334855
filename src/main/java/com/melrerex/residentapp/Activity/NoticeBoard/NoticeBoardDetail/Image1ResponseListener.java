/*
 * Handles the first downloaded notice picture and chains the rest. With two or more images, the
 * first bitmap goes into image1View, the second download into image3View, and a third into
 * image2View. With one image, the bitmap goes into image2View. This follows the slots loadNotice
 * reveals for each count. Each bitmap is also stored on the activity so the click listeners can
 * open it. Every request uses a new Volley queue, and failures only log.
 */
package com.melrerex.residentapp.Activity.NoticeBoard.NoticeBoardDetail;

import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import app.parcel.Entry;

import java.util.ArrayList;

class Image1ResponseListener implements Response.Listener<Bitmap> {
    final NoticeBoardDetailActivity activity;
    /**
     * Holds only image entries; getSubtitle of each one gives its download URL.
     */
    final ArrayList attachments;
    Image1ResponseListener(NoticeBoardDetailActivity activity, ArrayList attachments) {
        this.activity = activity;
        this.attachments = attachments;
    }

    @Override
    public void onResponse(Bitmap response) {
        if (attachments.size() >= 2) {
            activity.image1View.setImageBitmap(response);
            activity.image1Bitmap = response;

            // The second download starts only after the first succeeds, so a failed first download
            // leaves the others unloaded.
            ImageRequest imageRequest2 = new ImageRequest(
                    ((Entry)attachments.get(1)).getSubtitle(),
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            activity.image3View.setImageBitmap(response);
                            activity.image3Bitmap = response;

                            if (attachments.size() >= 3) {
                                // The third download starts only after the second succeeds; zero
                                // max width and height ask Volley not to scale the bitmap down.
                                ImageRequest imageRequest3 = new ImageRequest(
                                        ((Entry)attachments.get(2)).getSubtitle(),
                                        new Response.Listener<Bitmap>() {
                                            @Override
                                            public void onResponse(Bitmap response) {
                                                activity.image2View.setImageBitmap(response);
                                                activity.image2Bitmap = response;
                                            }
                                        },
                                        0,
                                        0,
                                        null,
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                Log.e("ImageSignature", "not found");
                                            }
                                        });
                                Volley.newRequestQueue(activity).add(imageRequest3);
                            }
                        }
                    },
                    0,
                    0,
                    null,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("ImageSignature", "not found");
                        }
                    });
            Volley.newRequestQueue(activity).add(imageRequest2);
        } else {
            // A single picture fills the middle slot, which loadNotice widened to almost the full
            // screen.
            activity.image2View.setImageBitmap(response);
            activity.image2Bitmap = response;
        }
    }
}
