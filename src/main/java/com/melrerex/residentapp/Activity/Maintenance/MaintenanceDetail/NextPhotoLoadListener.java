/*
 * Handles the second photo of the chain. It places the photo in the right view, photoView3, and in
 * bitmap3. With three or more URLs it then requests the third one, handing success to
 * FinalPhotoLoadListener and failure to FinalPhotoErrorListener. Otherwise it ends the chain by
 * revealing the screen.
 */
package com.melrerex.residentapp.Activity.Maintenance.MaintenanceDetail;

import android.graphics.Bitmap;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

class NextPhotoLoadListener implements Response.Listener<Bitmap> {
    final PhotoLoadListener parent;
    NextPhotoLoadListener(PhotoLoadListener parent){
        this.parent = parent;
    }
    @Override
    public void onResponse(Bitmap response) {
        parent.activity.photoView3.setImageBitmap(response);
        parent.activity.bitmap3 = response;
        // With three URLs, index 2 is the third one, and it loads next; with exactly two, the
        // chain stops here.
        if(parent.list.size()>=3) {
            ImageRequest imageRequest = new ImageRequest((String) parent.list.get(2), new FinalPhotoLoadListener(this), 0, 0, null, new FinalPhotoErrorListener(this));
            Volley.newRequestQueue(parent.activity).add(imageRequest);
        }else {
            parent.activity.progressBar.setVisibility(View.INVISIBLE);
            parent.activity.mainView.setVisibility(View.VISIBLE);


        }
    };
}
