/*
 * Dialog button handler that cancels the dialog whose button was pressed, whatever the button
 * index.
 */
package com.helpshift.support.conversation;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    final PickerView pickerView;

    DialogCancelListener(final PickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
