/*
 * Fragment base that shows message dialogs through its parent fragment manager. showErrorDialog
 * turns the exception into text with MessageException.textOf and then hands it to
 * showMessageDialog.
 */
package com.melrerex.residentapp.Activity.Base;

import androidx.fragment.app.Fragment;

import core.common.app.error.MessageException;
import core.common.app.ui.dialog.DialogUtils;

/**
 * Base of the app's list pages: shows message dialogs over its screen. Both throw
 * IllegalStateException once the page has left its screen.
 */
public class BaseDialogFragment extends Fragment {
    /**
     * Every message dialog is shown under this one tag in the fragment manager.
     */
    private static final String MESSAGE_DIALOG_TAG = "MESSAGE_DIALOG";

    public void showErrorDialog(String title, Exception e, DialogUtils.DismissCallback callback) {
        showMessageDialog(title, MessageException.textOf(requireContext(), e), callback);
    }

    public void showMessageDialog(String title, String message, DialogUtils.DismissCallback callback) {
        DialogUtils.createMessageDialog(title, message, callback).show(getParentFragmentManager(), MESSAGE_DIALOG_TAG);
    }
}
