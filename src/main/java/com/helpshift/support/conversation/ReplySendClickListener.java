/*
 * Click listener that forwards any click on its view to the reply box's reply action, like the
 * keyboard send.
 */
package com.helpshift.support.conversation;

import android.view.View;

/**
 * The send button.
 */
class ReplySendClickListener implements View.OnClickListener {
    final ReplyBoxView replyBox;

    ReplySendClickListener(ReplyBoxView replyBox) {
        this.replyBox = replyBox;
    }

    @Override
    public void onClick(View v) {
        replyBox.onReplyAction();
    }
}
