/*
 * Click handler that calls onSkipReplyField on the picker view's listener on every tap.
 */
package com.helpshift.support.conversation;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final PickerView pickerView;

    RetryClickListener(final PickerView pickerView) {
        this.pickerView = pickerView;
    }

    @Override
    public void onClick(View view) {
        pickerView.listener.onSkipReplyField();
    }
}
