/*
 * Begins the photo chain, created by the detail screen with the full URL list, and receives the
 * first photo. With two or more URLs it places that photo in the left view, photoView1, and
 * requests the second URL through NextPhotoLoadListener. With a single URL it places the photo in
 * the middle view, photoView2, and ends the chain.
 */
package com.melrerex.residentapp.Activity.Maintenance.MaintenanceDetail;

import android.graphics.Bitmap;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

class PhotoLoadListener implements Response.Listener<Bitmap> {
    final MantenanceDetailActivity activity;
    /**
     * A raw list; each entry is cast to String when its URL is requested.
     */
    final ArrayList list;
    PhotoLoadListener(MantenanceDetailActivity activity,ArrayList list){
        this.activity = activity;
        this.list = list;
    }
    @Override
    public void onResponse(Bitmap response) {
        // A list of 2 or 3 URLs sends the first photo to the left slot. A list of 1 URL sends it
        // to the middle slot, matching the layout chosen in showPhotos.
        if(list.size()>=2) {
            activity.photoView1.setImageBitmap(response);
            activity.bitmap1 = response;
            ImageRequest imageRequest = new ImageRequest((String) list.get(1), new NextPhotoLoadListener(this), 0, 0, null, new PhotoErrorListener(this));
            Volley.newRequestQueue(activity).add(imageRequest);
        }else {
            activity.photoView2.setImageBitmap(response);
            activity.bitmap2 = response;
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.mainView.setVisibility(View.VISIBLE);

        }
    }
}
