/*
 * Gives each screen a Realm opened in onCreate and closed in onDestroy, and a resumed flag for
 * deciding whether late results may touch the UI. It also keeps one reusable loading dialog and
 * guards the message dialogs. Subclasses must call through to these lifecycle methods, or the
 * Realm stays open and the flag goes stale.
 */
package com.melrerex.residentapp.Activity.Base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Login.LoginActivity;
import com.melrerex.residentapp.Services.UserSessionPreferences;

import core.common.app.error.MessageException;
import core.common.app.ui.dialog.DialogUtils;
import io.realm.Realm;

/**
 * Base of the app's screens: a database handle for the screen's life, whether the screen is in
 * front (errors that arrive later are dropped), the loading indicator, the message dialogs and
 * signing out.
 */
public class BaseActivity extends AppCompatActivity {
    private static final String MESSAGE_DIALOG_TAG = "MESSAGE_DIALOG";

    protected Realm realm;
    /**
     * True between onResume and onPause.
     */
    protected boolean resumed;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is tied to the thread that opened it, and every getDefaultInstance needs a
        // matching close, which onDestroy does.
        realm = Realm.getDefaultInstance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so work finishing during the pause already sees the screen
        // as not in front.
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, so it is not left attached to a
        // destroyed activity.
        dismissLoadingDialog();
        realm.close();
        super.onDestroy();
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.DialogTheme);
            loadingDialog.setContentView(R.layout.d_loading);
            // Not cancelable, so back does not hide it; only dismissLoadingDialog does.
            loadingDialog.setCancelable(false);
        }
        // Repeated calls while it is showing do nothing, and a finishing activity shows none.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The app's own errors show their text; any other shows its message.
     */
    public void showErrorDialog(String title, Exception e, DialogUtils.DismissCallback callback) {
        showMessageDialog(title, MessageException.textOf(this, e), callback);
    }

    public void showMessageDialog(String title, String message, DialogUtils.DismissCallback callback) {
        // After state is saved a fragment transaction would throw, so the message is dropped
        // instead.
        if (!getSupportFragmentManager().isStateSaved()) {
            DialogUtils.createMessageDialog(title, message, callback).show(getSupportFragmentManager(), MESSAGE_DIALOG_TAG);
        }
    }

    /**
     * Forgets the session and returns to the sign-in screen.
     */
    public void logout() {
        UserSessionPreferences.clearPreferences(this);
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK empties the back stack, so back cannot return to the signed-in
        // screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
