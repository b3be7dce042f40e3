package com.helpshift.support.messages.adapter;

import android.view.View;

import support.core.conversation.domain.messages.Message;

/**
 * a {@link View.OnClickListener} that handles clicks on a message in
 * a {@link ConversationAdapter}.
 */
class MessageClickListener implements View.OnClickListener {
    final ConversationAdapter adapter;
    final Message message;

    MessageClickListener(ConversationAdapter adapter, Message message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // The adapter's listener is read at click time, and a tap is ignored while it is null.
        MessageAdapter.MessageActionListener listener = adapter.listener;
        if (listener != null) listener.onMessageClick(message);
    }
}
