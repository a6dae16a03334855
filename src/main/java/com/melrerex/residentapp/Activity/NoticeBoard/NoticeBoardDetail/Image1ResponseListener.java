package com.melrerex.residentapp.Activity.NoticeBoard.NoticeBoardDetail;

import android.graphics.Bitmap;
import android.util.Log;

import e.a.a.p;
import e.a.a.u;
import e.a.a.w.k_2;
import e.a.a.w.n;

import app.resident.core.data.model.notice.Attachment;

import java.util.ArrayList;

/**
 * Places the first image, then requests the second and third one at a time.
 */
class Image1ResponseListener implements p.b<Bitmap> {
    final NoticeBoardDetailActivity activity;
    /**
     * This is the image-only list from getImageAttachments, in the same order.
     */
    final ArrayList attachments;
    Image1ResponseListener(NoticeBoardDetailActivity activity, ArrayList attachments) {
        this.activity = activity;
        this.attachments = attachments;
    }

    @Override
    public void a(Bitmap response) {
        // With two or more images, the first goes to image1, the second to image3 and the third to
        // image2, matching the slot layout. A single image goes to image2.
        if (attachments.size() >= 2) {
            activity.image1View.setImageBitmap(response);
            activity.image1Bitmap = response;

            k_2 imageRequest2 = new k_2(
                    ((Attachment)attachments.get(1)).getUrl(),
                    new p.b<Bitmap>() {
                        @Override
                        public void a(Bitmap response) {
                            activity.image3View.setImageBitmap(response);
                            activity.image3Bitmap = response;

                            // The third request starts only after the second succeeds. If the
                            // second fails, the third never loads.
                            if (attachments.size() >= 3) {
                                k_2 imageRequest3 = new k_2(
                                        ((Attachment)attachments.get(2)).getUrl(),
                                        new p.b<Bitmap>() {
                                            @Override
                                            public void a(Bitmap response) {
                                                activity.image2View.setImageBitmap(response);
                                                activity.image2Bitmap = response;
                                            }
                                        },
                                        0,
                                        0,
                                        null,
                                        new p.a() {
                                            @Override
                                            public void a(u error) {
                                                // A failure is only logged. The slot and its bitmap
                                                // field keep whatever they held before.
                                                Log.e("ImageSignature", "not found");
                                            }
                                        });
                                n.a(activity).a(imageRequest3);
                            }
                        }
                    },
                    0,
                    0,
                    null,
                    new p.a() {
                        @Override
                        public void a(u error) {
                            Log.e("ImageSignature", "not found");
                        }
                    });
            n.a(activity).a(imageRequest2);
        } else {
            activity.image2View.setImageBitmap(response);
            activity.image2Bitmap = response;
        }
    }
}
