/*
 * Upload result callback that keeps the message and local file path an upload belongs to. When the
 * result arrives, it hands the result, the message and the path to the fragment's session, cast to
 * ChatPresenter.
 */
package com.helpshift.support.conversation;

import com.helpshift.support.fragments.attachments.ResultCallback;

import support.core.conversation.domain.messages.Message;
import support.core.conversation.presenter.ChatPresenter;

class ConversationCallback implements ResultCallback {

    final ConversationFragment fragment;
    final Message message;
    final String filePath;

    ConversationCallback(final ConversationFragment fragment,
                         final Message message,
                                           final String filePath) {
        this.fragment = fragment;
        this.message = message;
        this.filePath = filePath;
    }

    @Override
    public void onResult(String result) {
        ((ChatPresenter)fragment.session).onAttachmentUploaded(message, result, filePath);
    }
}
