/*
 * Drawer screen base that fills in the drawer once the layout is set. onContentChanged runs after
 * setContentView, so these lookups find the subclass's own views.
 */
package com.melrerex.residentapp.Activity.Base;

import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.melrerex.landmark.R;

import app.realm.Resident;

/**
 * A screen with its own header instead of a toolbar, and a drawer from the left that names the
 * signed-in resident and offers to sign out.
 */
public class BaseDrawerNoActionBarActivity extends BaseActivity {
    protected DrawerLayout drawerLayout;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        drawerLayout = findViewById(R.id.drawerLayout);
        Resident resident = Resident.findFirst();
        // With no stored resident, the name view keeps the text from the layout.
        if (resident != null) {
            ((TextView) findViewById(R.id.txtDrawerUserName)).setText(resident.getFullName());
        }
        // The layout must contain btnLogout; without it, findViewById returns null and this line
        // throws.
        findViewById(R.id.btnLogout).setOnClickListener(v -> logout());
    }
}
