/*
 * Handles a failed request for the third photo in the detail screen's chain. It reaches the
 * activity through NextPhotoLoadListener and its PhotoLoadListener parent, logs the failure, and
 * reveals the screen without that photo.
 */
package com.melrerex.residentapp.Activity.Maintenance.MaintenanceDetail;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FinalPhotoErrorListener implements Response.ErrorListener{
    final NextPhotoLoadListener parent;
    FinalPhotoErrorListener(NextPhotoLoadListener parent){
        this.parent = parent;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("ImageSignature","not found");
        parent.parent.activity.progressBar.setVisibility(View.INVISIBLE);
        parent.parent.activity.mainView.setVisibility(View.VISIBLE);
    }
}
