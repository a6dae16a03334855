/*
 * Wraps each new-maintenance step screen in a shared frame. setContentView always inflates the
 * common base layout first and places the step's own layout inside its content container. It then
 * rounds the Next button and sets the toolbar title. The setTitle and setSubtitle helpers look up
 * views in that frame, so they work only after setContentView has run.
 */
package com.melrerex.residentapp.Activity.Maintenance.Base;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Base.BaseToolbarActivity;

public class BaseNewMaintenanceActivity extends BaseToolbarActivity {

    public void setSubtitle(String txt) {
        TextView lbl = findViewById(R.id.txtSubTitle);
        lbl.setText(txt);
    }


    public void setTitle(String txt) {
        TextView lbl = findViewById(R.id.txtEmail);
        lbl.setText(txt);
    }

    public void setToolbarTitle() {
        try {
            TextView txt = findViewById(R.id.txtToolbarTitle);
            txt.setText(getString(R.string.maintenance_request_title));
        } catch (RuntimeException ex) {
            // It means that that toolbar title doesn't exists
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.a_base_new_maintenance);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.newMaintenanceContentView));
        findViewById(R.id.btnNext).setClipToOutline(true);
        setToolbarTitle();
    }
}
