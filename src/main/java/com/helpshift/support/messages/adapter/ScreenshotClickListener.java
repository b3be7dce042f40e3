package com.helpshift.support.messages.adapter;

import android.view.View;

import support.core.conversation.model.messages.UserAttachmentMessage;

/**
 * a {@link View.OnClickListener} that handles clicks on the image message in
 * a {@link ScreenshotStatusAdapter}.
 */
class ScreenshotClickListener implements View.OnClickListener {
    /**
     * The adapter is kept rather than its listener, so the listener is read when the click
     * happens.
     */
    final ScreenshotStatusAdapter adapter;
    final UserAttachmentMessage message;

    ScreenshotClickListener(ScreenshotStatusAdapter adapter, UserAttachmentMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Reports the click for the message captured when this listener was made.
        if (adapter.listener != null) {
            adapter.listener.onScreenshotClick(message);
        }
    }
}
