/*
 * Receives the third photo of the chain and places it in the middle view, photoView2. It stores it
 * in bitmap2 so a tap can open it full size, then hides the progress bar and shows mainView, which
 * ends the chain.
 */
package com.melrerex.residentapp.Activity.Maintenance.MaintenanceDetail;

import android.graphics.Bitmap;
import android.view.View;

import com.android.volley.Response;

class FinalPhotoLoadListener implements Response.Listener<Bitmap> {
    final NextPhotoLoadListener parent;
    FinalPhotoLoadListener(NextPhotoLoadListener parent){
        this.parent = parent;
    }
    @Override
    public void onResponse(Bitmap response) {
        parent.parent.activity.photoView2.setImageBitmap(response);
        parent.parent.activity.bitmap2 = response;
        parent.parent.activity.progressBar.setVisibility(View.INVISIBLE);
        parent.parent.activity.mainView.setVisibility(View.VISIBLE);
    }
}
