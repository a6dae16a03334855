package com.melrerex.residentapp.Activity.Maintenance.MaintenanceDetail;

import android.graphics.Bitmap;
import android.view.View;

import e.a.a.p;
import e.a.a.w.k_2;
import e.a.a.w.n;

import java.util.ArrayList;

/**
 * Handles the first photo. With two or more entries it goes into photoView1 and the second entry
 * is requested next. With a single entry it goes into photoView2 and loading ends.
 */
class PhotoLoadListener implements p.b<Bitmap> {
    final MantenanceDetailActivity activity;
    final ArrayList list;
    PhotoLoadListener(MantenanceDetailActivity activity,ArrayList list){
        this.activity = activity;
        this.list = list;
    }
    @Override
    public void a(Bitmap response) {
        if(list.size()>=2) {
            activity.photoView1.setImageBitmap(response);
            activity.bitmap1 = response;
            // Requests run one at a time, in list order.
            k_2 imageRequestView = new k_2((String) list.get(1), new NextPhotoLoadListener(this), 0, 0, null, new PhotoErrorListener(this));
            n.a(activity).a(imageRequestView);
        }else {
            activity.photoView2.setImageBitmap(response);
            activity.bitmap2 = response;
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.mainView.setVisibility(View.VISIBLE);

        }
    }
}
