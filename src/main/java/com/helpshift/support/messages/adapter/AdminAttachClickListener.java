/*
 * Click listener bound to one screenshot request message; it reads the adapter's listener at click
 * time, so a listener set after binding is still used, and it ignores the click while none is set.
 */
package com.helpshift.support.messages.adapter;

import android.view.View;

import support.core.conversation.model.messages.AdminAttachmentMessage;

/**
 * The attach button under support's screenshot request.
 */
class AdminAttachClickListener implements View.OnClickListener {
    final AdminScreenshotRequestAdapter adapter;
    final AdminAttachmentMessage message;

    AdminAttachClickListener(AdminScreenshotRequestAdapter adapter, AdminAttachmentMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        MessageAdapter.MessageActionListener listener = adapter.listener;
        if (listener != null) listener.onAdminAttachClick(message);
    }
}
