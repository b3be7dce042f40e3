/*
 * Click handler that collapses the picker view's bottom sheet and then hides the keyboard. This
 * class sends no message itself.
 */
package com.helpshift.support.conversation;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class SendClickListener implements View.OnClickListener {

    final PickerView pickerView;

    SendClickListener(final PickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public void onClick(View view) {
        pickerView.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        pickerView.hideKeyboard();
    }
}
