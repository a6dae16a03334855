/*
 * Gives every new-booking step screen a shared frame. setContentView places the step's own layout
 * inside a common container and sets the toolbar title, and the two setters fill the frame's step
 * title and subtitle.
 */
package com.melrerex.residentapp.Activity.Amenity.Base;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Base.BaseToolbarActivity;

public class BaseNewAmenity extends BaseToolbarActivity {
    public void setSubtitle(String subtitle) {
        TextView txtSubTitle = findViewById(R.id.txtSubTitle);

        txtSubTitle.setText(subtitle);
    }

    public void setStepTitle(String title) {
        TextView txtEmail = findViewById(R.id.txtEmail);

        txtEmail.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResId) {
        // The shared frame becomes the content view, and the subclass's layout is inflated into
        // its newAmenityContent container. The setters and any btnNext lookup therefore work only
        // after this call.
        super.setContentView(R.layout.a_base_amenity);

        getLayoutInflater().inflate(layoutResId, (ViewGroup) findViewById(R.id.newAmenityContent));

        setToolbarTitle(getString(R.string.new_amenity_title));

        findViewById(R.id.btnNext).setClipToOutline(true);
    }
}
