/*
 * Events the reply box sends to its host on top of the message adapter actions: reply, close,
 * hide, skip, connecting taps and text changes.
 */
package com.helpshift.support.conversation;

import com.helpshift.support.messages.adapter.MessageAdapter;

public interface ReplyBoxCallbacks extends MessageAdapter.MessageActionListener {

    void onConversationClosed();

    void onReplyAction();

    void hideReplyBox();

    void onSkipReplyField();

    void onConnectingClicked();

    void onTextChanged(CharSequence text, int start, int before, int count);
}
