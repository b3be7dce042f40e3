/*
 * Click handler that asks the picker view to create a date picker dialog and shows it right away.
 */
package com.helpshift.support.conversation;

import android.view.View;

class DialogShowClickListener implements View.OnClickListener {

    final PickerView pickerView;

    DialogShowClickListener(final PickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public void onClick(View view) {
        pickerView.createDatePicker().show();
    }
}
