/*
 * Lists the calls the presenter makes on the conversation screen, in this package's terms. The
 * list is given as Message rows, its state and loading status as the domain enums, and files and
 * links as plain strings. Nothing here has a body, so every behaviour is up to the implementing
 * screen.
 */
package support.core.conversation.domain;

import java.util.List;

import support.core.conversation.domain.messages.Message;
import support.core.conversation.domain.messages.MessageState;
import support.core.conversation.domain.messages.MessageStatus;

/**
 * What the conversation's presenter drives on the chat screen: the message list, the reply box and its send
 * button, the banner and the jump-to-latest button.
 */
public interface ChatView {
    void showMessages(List<Message> messages);

    void onReplyAction();

    void openScreenshotPicker();

    void openScreenshotAttachment();

    void showAdapterLoading();

    void hideAdapterLoading();

    void hideKeyboard();

    void showReplyBox();

    void hideReplyBox();

    void notifyAdapterChanged();

    void enableSendButton();

    void disableSendButton();

    void showBanner();

    void hideBanner();

    String getMessageText();

    void setMessageText(String text);

    void showCsatSubmitToast();

    void showJumpButton(boolean isNewMessage);

    void hideJumpButton();

    void scrollToLastItem();

    void onItemsRangeUpdated(int positionStart, int itemCount);

    void onItemsRangeInserted(int positionStart, int itemCount);

    /**
     * Both file calls take a path and a mime type, the same pair that FileUtils.getFile and
     * FileProviderHelper.getViewIntent work with.
     */
    void viewFileLegacy(String path, String mimeType);

    void viewFile(String path, String mimeType);

    void openUrl(String url);

    /**
     * Takes the domain MessageState, which is NONE while the conversation is open for replies and
     * CLOSED after.
     */
    void setConversationState(MessageState state);

    /**
     * Takes the domain MessageStatus (NONE or LOADING), as the import picks. It is not the
     * delivery enum of the same simple name in model.messages.
     */
    void updateAdapterState(MessageStatus status);

    void onConversationClosed();
}
