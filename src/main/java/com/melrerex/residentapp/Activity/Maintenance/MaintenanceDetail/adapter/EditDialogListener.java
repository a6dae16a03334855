/*
 * Opens an edit dialog when a user taps one of their own message cards in MessageAdapter. Each tap
 * builds a new dialog from the message layout and puts the message's area text in its text box. It
 * wires the update, delete and close buttons; the update and delete listeners receive this object,
 * so they can reach the adapter's repository and context and the chosen message. The soft keyboard
 * is forced open once the dialog shows, and it is hidden again when the dialog is cancelled or
 * dismissed.
 */
package com.melrerex.residentapp.Activity.Maintenance.MaintenanceDetail.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.melrerex.landmark.R;

import app.model.listing.Directory;

class EditDialogListener implements View.OnClickListener {
  final MessageAdapter adapter;
  /**
   * The message being edited. Its area text fills the box, and its street and region values
   * identify it to the update and delete requests.
   */
  final Directory message;

  EditDialogListener(final MessageAdapter adapter, final Directory message) {
    this.adapter = adapter;
    this.message = message;
  }

  @Override public void onClick(View v) {
    // A new dialog is built on every click, so no state from an earlier edit carries over.
    final Dialog dialog = new Dialog(adapter.context);
    dialog.setContentView(R.layout.a_message_detail);
    final EditText text = dialog.findViewById(R.id.edtMessage);
    text.setText(message.getArea());
    Button btnUpdate = dialog.findViewById(R.id.btnUpdate);
    Button btnDelete = dialog.findViewById(R.id.btnDelete);
    Button btnClose = dialog.findViewById(R.id.btnClose);

    // Both action listeners share the same text box and dialog, so they can read the edited text
    // and close this dialog when their request succeeds.
    btnUpdate.setOnClickListener(new UpdateClickListener(this, text, dialog));
    btnDelete.setOnClickListener(new DeleteClickListener(this, text, dialog));
    btnClose.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });

    final InputMethodManager inputMethodManager =
        (InputMethodManager) this.adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);

    // Cancel and dismiss both hide the keyboard. Whichever way the dialog closes, the keyboard
    // forced open below does not stay on screen.
    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
      @Override public void onCancel(DialogInterface dialogInterface) {
        inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
      }
    };
    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
      @Override public void onDismiss(DialogInterface dialogInterface) {
        inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
      }
    };
    dialog.setOnCancelListener(cancelListener);
    dialog.setOnDismissListener(dismissListener);
    dialog.show();

    // Focus goes to the text box before the keyboard is forced open, so typing lands in the
    // message text. The isShowing check skips both steps if show did not leave the dialog on
    // screen.
    if (dialog.isShowing()) {
      text.requestFocus();
      inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
  }
}
