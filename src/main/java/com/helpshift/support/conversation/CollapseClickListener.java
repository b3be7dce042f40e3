/*
 * Leaves search mode when the back icon is tapped by returning the picker header to its non-search
 * layout.
 */
package com.helpshift.support.conversation;

import android.view.View;

class CollapseClickListener implements View.OnClickListener {

	final PickerView picker;

	CollapseClickListener(PickerView picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		picker.showCollapsedView();
	}
}
