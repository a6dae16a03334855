/*
 * Toolbar screen base that wires the back button once the layout is set, tracks whether the screen
 * is in the foreground, and gives subclasses loading and keyboard helpers. showLoading and
 * showProgress drive the same dialog from BaseActivity, so either hide call dismisses what either
 * show call opened.
 */
package com.melrerex.residentapp.Activity.Base;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melrerex.landmark.R;

/**
 * A screen under the app's own toolbar: its title, and a back button that closes the screen.
 */
public class BaseToolbarActivity extends BaseActivity {
    /**
     * The same as resumed, under the name the booking steps read.
     */
    protected boolean isActive;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View back = findViewById(R.id.btnBack);
        if (back != null) {
            // A layout without btnBack is allowed; the null check skips the wiring.
            back.setOnClickListener(v -> finish());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so nothing that runs during the pause sees true.
        isActive = false;
        super.onPause();
    }

    public void setToolbarTitle(String title) {
        ((TextView) findViewById(R.id.txtToolbarTitle)).setText(title);
    }

    public void showLoading() {
        showLoadingDialog();
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void showProgress() {
        showLoadingDialog();
    }

    public void hideProgress() {
        dismissLoadingDialog();
    }

    /**
     * A touch on the view, or on any view inside it but a text field, closes the keyboard.
     */
    public void setupTapOutsideToDismiss(View view) {
        if (!(view instanceof EditText)) {
            // This replaces any touch listener the view already had.
            view.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // Returning false leaves the touch unconsumed, so clicks and scrolling on the view
                // still work.
                return false;
            });
        }
        // Walks the whole view tree once; views added to it later get no listener.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setupTapOutsideToDismiss(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
