/*
 * Adds to ChatView the calls for the option picker, the clear icon, the error text and the network
 * footer. The only behaviour here is the default onUserTyping, which goes through hideErrorText.
 * An implementation changes it by overriding either method.
 */
package support.core.conversation.domain;

import com.helpshift.conversation.chat.reply.fields.ConversationItem;
import com.helpshift.conversation.options.ConversationSession;

import java.util.List;

/**
 * The chat screen with its reply box and option picker (PickerView), as the presenter sees it.
 */
public interface ChatController extends ChatView {
    boolean hasMessages();

    /** The user typed in the reply box: an error shown under it no longer applies. */
    default void onUserTyping() {
        hideErrorText();
    }

    /**
     * headerText, hideSkip and skipText take the same values as the fields of the same names in
     * ChatItem.OptionsData.
     */
    void showPicker(List<ConversationSession> options, String headerText, boolean hideSkip, String skipText);

    void updateOptions(List<ConversationSession> options);

    void setPickerVisible(boolean visible);

    void showEmptyState();

    void showClearIcon();

    void hideClearIcon();

    void hideErrorText();

    void hideSkipBubble();

    /**
     * Returns a boolean, so the screen can tell whether the back press was taken here.
     */
    boolean handleBack();

    void showNetworkError(int retryAttemptCount);

    void hideNetworkFooter();

    void showErrorMessage(ConversationItem form);

    /**
     * showErrorMessage takes a whole form, while showValidationError takes only an int error type.
     */
    void showValidationError(int errorType);

    void clearListener();
}
