/*
 * Handles the update button in the message edit dialog. It sends the box's current text as the new
 * content of the message, which is identified by its street and region values. On success it
 * closes the dialog and has the hosting MaintenanceMessageActivity reload its messages; on failure
 * it shows an error dialog and the dialog stays open.
 */
package com.melrerex.residentapp.Activity.Maintenance.MaintenanceDetail.adapter;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Maintenance.MaintenanceDetail.MaintenanceMessageActivity;

class UpdateClickListener implements View.OnClickListener{
  final EditText text;
  final Dialog dialog;
  final EditDialogListener editDialogListener;

  UpdateClickListener(final EditDialogListener editDialogListener, final EditText editText, final Dialog dialog){
    this.editDialogListener = editDialogListener;
    this.text = editText;
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
    // Empty text is never sent, so a message can't be saved blank. The click does nothing and the
    // dialog stays open.
    if (text.getText().toString().isEmpty()) {
      return;
    }
    // Both callbacks cast the adapter's context, so the list must be hosted by a
    // MaintenanceMessageActivity.
    editDialogListener.adapter.messageRepository
        .updateMessage(editDialogListener.adapter.context,
            editDialogListener.message.getStreet(),
            editDialogListener.message.getRegion(),
            text.getText().toString(), result -> {
              // Only success closes the dialog and reloads. On error the dialog stays open and
              // the error is shown.
              dialog.dismiss();
              ((MaintenanceMessageActivity) editDialogListener.adapter.context).loadMessages();
            }, error -> {
              ((MaintenanceMessageActivity) editDialogListener.adapter.context).showErrorDialog(editDialogListener.adapter.context.getString(R.string.Error), error, null);
            });
  }
}
