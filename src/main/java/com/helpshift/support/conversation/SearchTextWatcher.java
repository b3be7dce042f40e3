/*
 * Forwards each change of the picker's search text to listener2 as a string, and skips a null
 * sequence.
 */
package com.helpshift.support.conversation;

class SearchTextWatcher extends SimpleTextWatcher {

	final PickerView picker;

	SearchTextWatcher(PickerView picker) {
		this.picker = picker;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null) {
			picker.listener2.onSearchTextChanged(s.toString());
		}
	}
}
