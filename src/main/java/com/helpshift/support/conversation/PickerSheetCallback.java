/*
 * Bottom sheet callback that calls releasePicker on the picker view once the sheet reaches
 * STATE_HIDDEN. Other states and slide offsets are ignored.
 */
package com.helpshift.support.conversation;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class PickerSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    final PickerView pickerView;

    PickerSheetCallback(final PickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            pickerView.releasePicker();
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }
}
