package com.melrerex.residentapp.Activity.Maintenance.MaintenanceDetail;

import android.util.Log;
import android.view.View;

import e.a.a.p;
import e.a.a.u;

/**
 * Runs when the third photo fails. The first two photos stay in place and the screen is still
 * shown.
 */
class FinalPhotoErrorListener implements p.a{
    final NextPhotoLoadListener parent;
    FinalPhotoErrorListener(NextPhotoLoadListener parent){
        this.parent = parent;
    }
    @Override
    public void a(u error) {
        Log.e("ImageSignature","not found");
        parent.parent.activity.progressBar.setVisibility(View.INVISIBLE);
        parent.parent.activity.mainView.setVisibility(View.VISIBLE);
    }
}
