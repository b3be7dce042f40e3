/*
 * Editor action listener that turns the keyboard's send action into the reply box's reply action.
 */
package com.helpshift.support.conversation;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's send action sends the reply, like the send button.
 */
class ReplyEditorActionListener implements TextView.OnEditorActionListener {
    final ReplyBoxView replyBox;

    ReplyEditorActionListener(ReplyBoxView replyBox) {
        this.replyBox = replyBox;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_SEND is consumed; returning false for any other action leaves it to the
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            replyBox.onReplyAction();
            return true;
        }
        return false;
    }
}
