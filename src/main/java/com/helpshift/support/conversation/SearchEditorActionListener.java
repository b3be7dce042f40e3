/*
 * Handles the search field's keyboard action: the search key only hides the keyboard and consumes
 * the event.
 */
package com.helpshift.support.conversation;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.helpshift.support.util.KeyboardUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final PickerView picker;

	SearchEditorActionListener(PickerView picker) {
		this.picker = picker;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any other action returns false, so the field's default handling still runs.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			KeyboardUtils.hideKeyboard(picker.context, v);
			return true;
		}
		return false;
	}
}
