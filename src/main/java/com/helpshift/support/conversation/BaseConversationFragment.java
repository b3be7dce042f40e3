/*
 * Abstract chat screen fragment that inflates the conversation layout, has the subclass build its
 * reply box and presenter, then starts the presenter and stops it again when the view goes away.
 * Setup in onViewCreated runs in a fixed order: reply box views, reply box assembly, listener
 * wiring, the jump button, then the presenter. As ReplyBoxCallbacks and ConnectivityListener it
 * turns each user action or network change into one call on replyBox or session. Sending,
 * attachment upload and updated options are left to the abstract methods the subclass implements.
 */
package com.helpshift.support.conversation;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evvorio.android.smooz_app.free.R;
import com.helpshift.support.fragments.ConversationHostView;

import support.core.conversation.domain.messages.Message;
import support.core.conversation.domain.messages.options.OptionInput;
import support.core.conversation.model.messages.AdminAttachmentMessage;
import support.core.conversation.model.messages.ChatItem;
import support.core.conversation.model.messages.UserAttachmentMessage;
import support.core.conversation.presenter.ChatPresenter;
import support.core.network.ConnectivityReceiver;
import support.core.platform.AttachmentUploader;
import support.core.platform.SupportCore;

/**
 * The chat screen's frame: lays out the list and the reply box, lets the subclass build the reply box and
 * the presenter, and passes what the user does in the list and the reply box on to the presenter.
 */
public abstract class BaseConversationFragment extends Fragment
        implements ReplyBoxCallbacks, ConnectivityReceiver.ConnectivityListener {

    /**
     * Created by the subclass in createController, started at the end of onViewCreated and stopped
     * in onDestroyView.
     */
    protected ChatPresenter session;
    /**
     * Must be assigned by the subclass inside createReplyBox, because attachListeners is called on
     * it right after.
     */
    protected ReplyBoxView replyBox;
    /** The fragment's arguments: show_conv_history and the custom metadata sent with the conversation. */
    protected Bundle conversationConfig;
    protected ReplyBoxCallbacks chatListener;

    /**
     * Must assign session: start() is called on it immediately after, so leaving it null throws.
     */
    protected abstract void createController();

    protected abstract void inflateReplyBox(View rootView);

    /**
     * Receives the message list, banner, jump button container and new message indicator found in
     * the inflated layout, and must assign replyBox.
     */
    protected abstract void createReplyBox(RecyclerView recyclerView, View bannerView,
                                           View jumpButtonContainer, View newMessageIndicator);

    public abstract void refreshConversation();

    public abstract void onSendClicked();

    public abstract void uploadAttachment(Message message, String filePath, String attachmentName);

    public abstract void onSubmitCsat();

    public abstract void onIssueUpdated(ChatItem item, OptionInput.Type type, boolean showReOpenOption);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hs__conversation_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read here rather than in onCreate, so it is null if the fragment was created without
        // arguments.
        conversationConfig = getArguments();
        chatListener = this;
        // Order matters: replyBox only exists after createReplyBox, attachListeners and the jump
        // button use it, and the presenter is created only after the reply box is wired.
        inflateReplyBox(view);
        createReplyBox(view.findViewById(R.id.hs__messagesList),
                view.findViewById(R.id.hs__conversation_banner),
                view.findViewById(R.id.hs__jump_button_container),
                view.findViewById(R.id.hs__new_message_indicator));
        replyBox.attachListeners();
        // The jump button scrolls to the newest item and then hides itself.
        view.findViewById(R.id.scroll_jump_button).setOnClickListener(v -> {
            replyBox.scrollToLastItem();
            replyBox.hideJumpButton();
        });
        createController();
        session.start();
    }

    @Override
    public void onDestroyView() {
        // Stopped before the view hierarchy goes away, pairing with start() in onViewCreated.
        session.stop();
        super.onDestroyView();
    }

    /**
     * Null when the fragment is detached or its activity does not implement ConversationHostView,
     * so callers must check.
     */
    protected ConversationHostView getHostView() {
        return getActivity() instanceof ConversationHostView ? (ConversationHostView) getActivity() : null;
    }

    protected AttachmentUploader getAttachmentUploader() {
        return SupportCore.getInstance().getAttachmentUploader();
    }

    @Override
    public void onReplyAction() {
        // Both the keyboard send action and the send button lead here; the sending itself is left
        // to the subclass.
        onSendClicked();
    }

    @Override
    public void onConversationClosed() {
        // Closing the conversation and an explicit hide request have the same effect: the reply
        // box is hidden.
        replyBox.hideReplyBox();
    }

    @Override
    public void hideReplyBox() {
        replyBox.hideReplyBox();
    }

    @Override
    public void onSkipReplyField() {
        session.skipReplyField();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Only the full new text goes to the presenter; the edit positions are dropped.
        session.onTextChanged(text.toString());
    }

    @Override
    public void onMessageClick(Message message) {
        // Only a screenshot request from support with nothing attached yet opens the picker; any
        // other tap on a message does nothing here.
        if (message instanceof AdminAttachmentMessage && !((AdminAttachmentMessage) message).attached) {
            replyBox.openScreenshotPicker();
        }
    }

    /** The context menu of a message offers to copy its text. */
    @Override
    public void onContextMenu(ContextMenu menu, String text) {
        // One Copy item (group 0, id 0, order 0); its click puts the text on the clipboard as
        // plain text with no label and reports the click as handled.
        menu.add(0, 0, 0, android.R.string.copy).setOnMenuItemClickListener(item -> {
            ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
            return true;
        });
    }

    @Override
    public void onRetryClick(int position) {
        // The list position is passed straight through; the presenter decides which message it is.
        session.retryMessage(position);
    }

    @Override
    public void onScreenshotClick(UserAttachmentMessage message) {
        replyBox.viewFile(message.getImagePath(), "image/*");
    }

    @Override
    public void onOptionClick(ChatItem message, OptionInput.Option option, boolean isSkip) {
        // The selection is stored on the message first, so the subclass sees it in onIssueUpdated.
        message.selectedOption = option;
        onIssueUpdated(message, OptionInput.Type.PILL, isSkip);
    }

    @Override
    public void onAdminAttachClick(AdminAttachmentMessage message) {
        // Unlike onMessageClick, this opens the picker whether or not something is already
        // attached.
        replyBox.openScreenshotPicker();
    }

    @Override
    public void onNetworkAvailable() {
        // Network changes go to the presenter unchanged.
        session.onNetworkAvailable();
    }

    @Override
    public void onNetworkUnavailable() {
        session.onNetworkUnavailable();
    }
}
