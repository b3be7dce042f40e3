/*
 * Click handler that sets the picker view's bottom sheet to BottomSheetBehavior.STATE_EXPANDED,
 * which fully expands the sheet.
 */
package com.helpshift.support.conversation;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class ChoiceClickListener implements View.OnClickListener {

    final PickerView pickerView;

    ChoiceClickListener(final PickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public void onClick(View view) {
        pickerView.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
