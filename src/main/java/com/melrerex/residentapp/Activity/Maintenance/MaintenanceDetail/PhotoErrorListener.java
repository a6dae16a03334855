/*
 * Handles a failed request for the second photo. It logs the failure and reveals the screen; the
 * first photo stays shown and no third URL is requested.
 */
package com.melrerex.residentapp.Activity.Maintenance.MaintenanceDetail;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class PhotoErrorListener implements Response.ErrorListener {
    final PhotoLoadListener parent;
    PhotoErrorListener(PhotoLoadListener parent){
        this.parent = parent;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("ImageSignature","not found");
        parent.activity.progressBar.setVisibility(View.INVISIBLE);
        parent.activity.mainView.setVisibility(View.VISIBLE);
    }
}
