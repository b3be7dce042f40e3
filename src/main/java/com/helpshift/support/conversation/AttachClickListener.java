/*
 * Click handler that reports a reply-added event to the picker view's listener2, passing a null
 * session and the intro flag set to true.
 */
package com.helpshift.support.conversation;

import android.view.View;

class AttachClickListener implements android.view.View.OnClickListener {

    final PickerView pickerView;

    AttachClickListener(final PickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public void onClick(View view) {
        pickerView.listener2.onReplyAdded(null, true);
    }
}
