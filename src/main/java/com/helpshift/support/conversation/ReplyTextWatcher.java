/*
 * Text watcher passing each text change, with its positions, to the reply box listener, and doing
 * nothing while none is set.
 */
package com.helpshift.support.conversation;

/**
 * Reports each edit of the reply text to the screen.
 */
class ReplyTextWatcher extends SimpleTextWatcher {
    final ReplyBoxView replyBox;

    ReplyTextWatcher(ReplyBoxView replyBox) {
        this.replyBox = replyBox;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (replyBox.listener != null) replyBox.listener.onTextChanged(s, start, before, count);
    }
}
