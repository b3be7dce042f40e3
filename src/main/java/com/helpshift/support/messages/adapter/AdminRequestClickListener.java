/*
 * Click listener bound to one screenshot request message that reports a plain message click
 * through the adapter's current listener, ignoring it while none is set.
 */
package com.helpshift.support.messages.adapter;

import android.view.View;

import support.core.conversation.model.messages.AdminAttachmentMessage;

/**
 * A tap on the text of support's screenshot request.
 */
class AdminRequestClickListener implements View.OnClickListener {
    final AdminScreenshotRequestAdapter adapter;
    final AdminAttachmentMessage message;

    AdminRequestClickListener(AdminScreenshotRequestAdapter adapter, AdminAttachmentMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        MessageAdapter.MessageActionListener listener = adapter.listener;
        if (listener != null) listener.onMessageClick(message);
    }
}
