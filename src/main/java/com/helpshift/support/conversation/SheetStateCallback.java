/*
 * Maps bottom sheet states to PickerView layouts: settling collapsed runs expandPicker and
 * settling expanded runs collapsePicker.
 */
package com.helpshift.support.conversation;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {

	final PickerView picker;

	SheetStateCallback(PickerView picker) {
		this.picker = picker;
	}

	@Override
	public void onStateChanged(View bottomSheet, int newState) {
		if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
			picker.expandPicker();
		} else if (BottomSheetBehavior.STATE_EXPANDED == newState) {
			picker.collapsePicker();
		}
	}

	@Override
	public void onSlide(View bottomSheet, float slideOffset) {
        /*
        slideOffset == 0.5 is the point where collapsed state and expanded state overlaps
         */
		if (slideOffset > 0.5 && picker.sheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
			picker.collapsePicker();
		} else if (picker.sheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
			picker.expandPicker();
		}
	}
}
