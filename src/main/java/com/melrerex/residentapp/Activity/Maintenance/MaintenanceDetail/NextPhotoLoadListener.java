package com.melrerex.residentapp.Activity.Maintenance.MaintenanceDetail;

import android.graphics.Bitmap;
import android.view.View;

import e.a.a.p;
import e.a.a.w.k_2;
import e.a.a.w.n;

/**
 * Handles the second photo, which always goes into photoView3. With three or more entries the
 * third is requested. Otherwise loading ends and the screen is shown.
 */
class NextPhotoLoadListener implements p.b<Bitmap> {
    final PhotoLoadListener parent;
    NextPhotoLoadListener(PhotoLoadListener parent){
        this.parent = parent;
    }
    @Override
    public void a(Bitmap response) {
        parent.activity.photoView3.setImageBitmap(response);
        parent.activity.bitmap3 = response;
        if(parent.list.size()>=3) {
            k_2 imageRequestView = new k_2((String) parent.list.get(2), new FinalPhotoLoadListener(this), 0, 0, null, new FinalPhotoErrorListener(this));
            n.a(parent.activity).a(imageRequestView);
        }else {
            parent.activity.progressBar.setVisibility(View.INVISIBLE);
            parent.activity.mainView.setVisibility(View.VISIBLE);


        }
    };
}
