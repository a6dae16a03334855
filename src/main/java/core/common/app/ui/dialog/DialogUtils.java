/*
 * Builds an alert with a title, a message and an OK button inside a DialogFragment, and reports
 * when it is dismissed. createMessageDialog stores the title and message in the fragment's
 * arguments, while the callback is kept in a field.
 */
package core.common.app.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.melrerex.landmark.R;

/**
 * The app's message dialogs: a title, a text and an OK button.
 */
public class DialogUtils {

    /**
     * Told when a message dialog goes away.
     */
    public interface DismissCallback {
        /**
         * The only method has a default body, so the interface is not a lambda target;
         * implementers override onDismiss as needed.
         */
        default void onDismiss() {
        }
    }

    /**
     * Title and message go in arguments so that a recreated fragment can rebuild its dialog. The
     * callback is only a field, so after recreation it is null and no dismiss is reported.
     */
    public static DialogFragment createMessageDialog(String title, String message, DismissCallback callback) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        dialog.setArguments(args);
        dialog.callback = callback;
        return dialog;
    }

    public static class MessageDialog extends DialogFragment {
        private DismissCallback callback;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The texts are read back from the arguments. requireArguments throws if the fragment
            // was made without createMessageDialog.
            return new AlertDialog.Builder(requireContext(), R.style.DialogTheme)
                    .setTitle(requireArguments().getString("title"))
                    .setMessage(requireArguments().getString("message"))
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            // super is called first so the fragment finishes its own dismissal before the callback
            // runs.
            super.onDismiss(dialog);
            if (callback != null) {
                callback.onDismiss();
            }
        }
    }
}
