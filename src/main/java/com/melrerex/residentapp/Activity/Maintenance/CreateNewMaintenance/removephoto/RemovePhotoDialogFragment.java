/*
 * Shows one photo in a dialog that covers 90% of the screen width and 80% of its height, and lets
 * the user remove it or dismiss the dialog. The caller passes the photo through setPhotoSource
 * and, if it wants, a Listener through setListener. onResume reads the photo, so it must be set
 * before the dialog resumes. Tapping the background only dismisses the dialog. Tapping the remove
 * button calls the listener first and then dismisses.
 */
package com.melrerex.residentapp.Activity.Maintenance.CreateNewMaintenance.removephoto;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.melrerex.landmark.R;

import e.d.a.b.model.ImagePart;

public class RemovePhotoDialogFragment extends DialogFragment {
    public static RemovePhotoDialogFragment newInstance() {
        return new RemovePhotoDialogFragment();
    }

    /**
     * The photo shown in imgPhoto, set only through setPhotoSource; its bitmap is read again on
     * every resume.
     */
    private ImagePart photoSource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.a_new_maintenance_step4_f_remove_photo, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            ImageView imgPhoto = (ImageView) getView().findViewById(R.id.imgPhoto);
            imgPhoto.setImageBitmap(photoSource.getBitmap());

            getView().findViewById(R.id.background).setOnClickListener(v -> {
                dismiss();
            });

            // The listener is optional; without one, the remove button only closes the dialog.
            getView().findViewById(R.id.btnRemove).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onRemove();
                }
                dismiss();
            });
        }

        // Uses the system display metrics, for example 1080 x 1920 px gives a 972 x 1536 px
        // window.
        int width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.9);
        int height = (int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.8);
        if (getDialog().getWindow() != null) {
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().getWindow().setLayout(width, height);
            // A transparent window background leaves only the inflated layout visible around the
            // photo.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setPhotoSource(ImagePart photoSource) {
        this.photoSource = photoSource;
    }

    public interface Listener {
        void onRemove();
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
