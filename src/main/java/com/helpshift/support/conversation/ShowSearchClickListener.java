/*
 * Puts the picker header into search mode when the search icon is tapped. The title and search
 * icon give way to a focused search field, the back icon replaces the collapse icon, the keyboard
 * opens, and dragging stays off until showCollapsedView.
 */
package com.helpshift.support.conversation;

import android.view.View;

import com.helpshift.support.util.KeyboardUtils;

class ShowSearchClickListener implements View.OnClickListener {

	final PickerView picker;

	ShowSearchClickListener(PickerView picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		picker.searchEditText.setVisibility(View.VISIBLE);
		picker.expandedHeaderText.setVisibility(View.GONE);
		picker.searchIcon.setVisibility(View.GONE);
		picker.searchEditText.requestFocus();
		picker.picker.setDraggable(false);
		picker.collapseIcon.setVisibility(View.GONE);
		picker.backIcon.setVisibility(View.VISIBLE);
		KeyboardUtils.showKeyboard(picker.context, picker.searchEditText);
		picker.picker.setDraggable(false);
	}
}
