/*
 * Clears the picker's search field and hides its clear icon when the clear icon is tapped.
 */
package com.helpshift.support.conversation;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {

	final PickerView picker;

	ClearSearchClickListener(PickerView picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		picker.searchEditText.setText("");
		picker.clearIcon.setVisibility(View.GONE);
	}
}
