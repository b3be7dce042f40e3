// Stand-in for the support-chat SDK's conversation presenter (no support server exists here): it shows the
// in-memory Conversation on the chat screen and adds what the user sends to it. A message is added as SENDING
// and, on the main thread's next turn, becomes SENT (the first one files the issue) or, while the network is
// down, UNSENT_RETRYABLE; retrying sends it again.
package support.core.conversation.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.helpshift.conversation.options.ConversationSession;
import com.helpshift.support.Support;
import com.helpshift.support.conversation.ReplyBoxCallbacks;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import support.core.analytics.ConversationEventType;
import support.core.common.TextUtils2;
import support.core.conversation.domain.ChatController;
import support.core.conversation.domain.IssueInfo;
import support.core.conversation.domain.messages.Message;
import support.core.conversation.domain.messages.options.OptionInput;
import support.core.conversation.model.messages.ChatItem;
import support.core.conversation.model.messages.MessageDisplayState;
import support.core.conversation.model.messages.MessageStatus;
import support.core.conversation.model.messages.UserAttachmentMessage;
import support.core.conversation.model.messages.UserMessage;

public class ChatPresenter {
    public final IssueManager issueManager = new IssueManager();

    private final Conversation conversation;
    private final ChatController view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ConversationSession> pickerOptions = new ArrayList<>();
    private boolean online = true;

    public ChatPresenter(Conversation conversation, boolean showHistory, Bundle config, ChatController view,
                         ReplyBoxCallbacks listener) {
        this.conversation = conversation;
        this.view = view;
        Bundle metadata = config == null ? null : config.getBundle(Support.EXTRA_METADATA);
        if (metadata != null) conversation.metadata = metadata;
        if (!showHistory && conversation.issueId == null) conversation.messages.clear();
        conversation.ensurePreissue();
    }

    public void start() {
        view.showMessages(conversation.messages);
        view.showReplyBox();
        onTextChanged(view.getMessageText());
        view.scrollToLastItem();
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public void sendEvent(ConversationEventType type, Map<String, Object> data) {
        conversation.events.add(data == null ? type.name() : type.name() + " " + data);
    }

    /** Sends the reply box's text; an empty text shows the "describe your issue" error instead. */
    public void sendMessage() {
        String text = view.getMessageText().trim();
        if (TextUtils2.isEmpty(text)) {
            view.showValidationError(1);
            return;
        }
        view.setMessageText("");
        addUserMessage(text);
    }

    public void onTextChanged(String text) {
        if (TextUtils2.isEmpty(text)) view.disableSendButton();
        else view.enableSendButton();
    }

    public void retryMessage(int position) {
        Message message = conversation.messages.get(position);
        if (message instanceof UserMessage && ((UserMessage) message).status == MessageStatus.UNSENT_RETRYABLE) {
            ((UserMessage) message).status = MessageStatus.SENDING;
            view.onItemsRangeUpdated(position, 1);
            deliver((UserMessage) message);
        }
    }

    public void refresh() {
        view.notifyAdapterChanged();
    }

    /** "Tap to retry" under the network error. */
    public void loadMore() {
        if (online) view.hideNetworkFooter();
        else view.showNetworkError(1);
    }

    public void onNetworkAvailable() {
        online = true;
        view.hideNetworkFooter();
    }

    public void onNetworkUnavailable() {
        online = false;
        view.showNetworkError(0);
    }

    /** Filters the picker's options by the search text. */
    public void setSearchText(String query) {
        List<ConversationSession> found = new ArrayList<>();
        String q = query.toLowerCase(Locale.ROOT);
        for (ConversationSession option : pickerOptions) {
            if (option.title.toLowerCase(Locale.ROOT).contains(q)) found.add(option);
        }
        if (query.isEmpty()) view.hideClearIcon();
        else view.showClearIcon();
        if (found.isEmpty()) view.showEmptyState();
        else view.updateOptions(found);
    }

    /** An option (or the skip pill) was chosen under a question: it is sent as the user's answer. */
    public void updateIssue(ChatItem item, OptionInput.Type type, boolean isSkip) {
        String answer = isSkip ? item.optionsData.skipText : item.selectedOption == null ? null : item.selectedOption.title;
        if (answer != null) addUserMessage(answer);
    }

    /** An option was chosen in the picker (null with isSkip for its skip bubble). */
    public void onReplyAdded(ConversationSession option, boolean isSkip) {
        view.setPickerVisible(true);
        pickerOptions.clear();
        if (option != null) addUserMessage(option.title);
    }

    /** The skip label under a reply field: the reply box goes back to plain text. */
    public void skipReplyField() {
        view.hideSkipBubble();
        view.showErrorMessage(null);
    }

    public void submitCsat() {
        conversation.csatSubmitted = true;
        view.showCsatSubmitToast();
    }

    public void onAttachmentUploaded(Message message, String result, String filePath) {
        int position = conversation.messages.indexOf(message);
        if (!(message instanceof UserAttachmentMessage) || position < 0) return;
        UserAttachmentMessage attachment = (UserAttachmentMessage) message;
        attachment.imagePath = filePath;
        attachment.status = result != null ? MessageStatus.SENT : MessageStatus.UNSENT_NOT_RETRYABLE;
        view.onItemsRangeUpdated(position, 1);
    }

    private void addUserMessage(String text) {
        UserMessage message = new UserMessage(text, MessageStatus.SENDING, System.currentTimeMillis());
        int position = conversation.messages.size();
        if (position > 0 && conversation.messages.get(position - 1) instanceof UserMessage) {
            message.displayState = new MessageDisplayState(true, true);
        }
        conversation.messages.add(message);
        view.onItemsRangeInserted(position, 1);
        view.scrollToLastItem();
        deliver(message);
    }

    private void deliver(UserMessage message) {
        handler.post(() -> {
            if (online) {
                conversation.fileIssue();
                message.status = MessageStatus.SENT;
            } else {
                message.status = MessageStatus.UNSENT_RETRYABLE;
            }
            int position = conversation.messages.indexOf(message);
            if (position >= 0) view.onItemsRangeUpdated(position, 1);
        });
    }

    public class IssueManager {
        public IssueInfo getIssueInfo() {
            return new IssueInfo(conversation.issueId, conversation.preissueId);
        }
    }
}
