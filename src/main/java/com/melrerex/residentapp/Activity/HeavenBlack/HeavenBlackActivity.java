/*
 * Screen that sets both its toolbar title and its one text view to the same string resource,
 * heaven_black_title.
 */
package com.melrerex.residentapp.Activity.HeavenBlack;

import android.os.Bundle;
import android.widget.TextView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Base.BaseToolbarActivity;

/**
 * The Heaven Black screen: its title over one line of text.
 */
public class HeavenBlackActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_heaven_black);
        setToolbarTitle(getString(R.string.heaven_black_title));

        // The body reuses the title string; it has no text of its own.
        TextView txtHeavenBlack = findViewById(R.id.txtHeavenBlack);
        txtHeavenBlack.setText(getString(R.string.heaven_black_title));
    }
}
