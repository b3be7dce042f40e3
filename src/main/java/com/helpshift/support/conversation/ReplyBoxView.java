/*
 * ChatView implementation that drives the reply box and the message list. It owns the
 * ConversationAdapter and RecyclerView, switches the send button, banner, jump button and reply
 * box, and opens files and URLs. The constructor looks up the reply box, message field, send
 * button and jump button under the root view, and attachListeners then wires up the text,
 * editor-action and send handlers. The adapter exists only after showMessages; the adapter-based
 * methods check for null and do nothing before that. User actions go out through listener and
 * screenshotListener, and clearListener sets listener to null, in which case onConversationClosed
 * skips its call.
 */
package com.helpshift.support.conversation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.helpshift.support.fragments.ConversationEventListener;
import com.helpshift.support.messages.adapter.ConversationAdapter;
import com.helpshift.support.fragments.ScreenshotType;
import com.helpshift.support.util.ImageUtils;
import com.helpshift.support.util.KeyboardUtils;
import com.helpshift.support.util.MessageUtils;

import support.core.ResourceIds;
import support.core.ViewIdentifiers;
import support.core.common.errors.ErrorCode;
import support.core.common.errors.ErrorInfo;
import support.core.conversation.domain.ChatView;
import support.core.conversation.domain.messages.Message;
import support.core.conversation.domain.messages.MessageState;
import support.core.conversation.domain.messages.MessageStatus;
import support.core.platform.FileProviderHelper;
import support.core.platform.FileUtils;
import support.core.platform.SupportCore;
import support.core.util.DimensionUtils;

import java.io.File;
import java.util.List;

class ReplyBoxView  implements ChatView {

    protected EditText messageText;
    protected ReplyBoxCallbacks listener;
    Context context;
    ImageButton sendButton;
    /**
     * Null until showMessages runs. Every showMessages call replaces it with a new adapter.
     */
    ConversationAdapter adapter;
    RecyclerView recyclerView;
    protected View replyBoxLayout;
    protected View rootView;
    private View bannerView;
    private View jumpButtonContainer;
    private View newMessageIndicator;
    /**
     * Looked up on rootView itself, not inside the reply box layout. showJumpButton sets its
     * spoken content description.
     */
    private View scrollJumpButton;
    /**
     * May be null, in which case sendScreenshotEvent drops screenshot events.
     */
    private ConversationEventListener screenshotListener;

    ReplyBoxView(final Context context,
                        final RecyclerView recyclerView, View rootView, final View bannerView,
                        final ReplyBoxCallbacks callbacks, final View jumpButtonContainer,
                        final View newMessageIndicator, ConversationEventListener screenshotListener) {

        this.context = context;
        this.recyclerView = recyclerView;
        // Switching off change animations on a SimpleItemAnimator stops items from cross-fading
        // when they are updated in place through notifyItemRangeChanged. Other animator types are
        // left unchanged.
        final RecyclerView.ItemAnimator itemAnimator = this.recyclerView.getItemAnimator();
//        disable animation in recycler view.

        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator)itemAnimator).setSupportsChangeAnimations(false);
        }

        this.rootView = rootView;

        // The message field and send button are searched for inside relativeLayout1, so both must
        // be descendants of it. The jump button is searched for in the whole root view.
        replyBoxLayout = rootView.findViewById(ViewIdentifiers.relativeLayout1);
        messageText = (EditText) replyBoxLayout.findViewById(ViewIdentifiers.hs__messageText);
        sendButton = (ImageButton) replyBoxLayout.findViewById(ViewIdentifiers.hs__sendMessageBtn);
        scrollJumpButton = rootView.findViewById(ViewIdentifiers.scroll_jump_button);
        this.bannerView = bannerView;
        this.listener = callbacks;
        this.screenshotListener = screenshotListener;
        this.jumpButtonContainer = jumpButtonContainer;
        this.newMessageIndicator = newMessageIndicator;

    }

    public boolean isReplyBoxVisible() {
        return replyBoxLayout.getVisibility() == View.VISIBLE;
    }

    public boolean hasMessages() {
        // Returns false both before showMessages has run and when the list is empty.
        return adapter != null && adapter.getItemCount() > 0;
    }

    public void focusMessageText() {
        messageText.requestFocus();
    }

    protected void applyBottomPadding() {
        // Sets only the bottom padding, which showReplyBox applies and hideReplyBox resets to
        // zero. The left, top and right padding become zero as well.
        int padding = (int) DimensionUtils.dpToPx(context, 12f);
        recyclerView.setPadding(0, 0, 0, padding);
    }

    public void attachListeners() {
        // addTextChangedListener adds a watcher and does not replace one, so calling this twice
        // makes every edit reach two watchers. The editor-action and click setters, by contrast,
        // replace the previous handler.
        messageText.addTextChangedListener(new ReplyTextWatcher(this));

        messageText.setOnEditorActionListener(new ReplyEditorActionListener(this));

        sendButton.setOnClickListener(new ReplySendClickListener(this));
    }

    public void showKeyboard() {
        KeyboardUtils.showKeyboard(context, messageText);
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public void showMessages(List<Message> messages) {
        // Builds a new adapter and layout manager on each call. stackFromEnd anchors short lists
        // to the bottom, next to the reply box, rather than to the top.
        adapter = new ConversationAdapter(context, messages, listener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onReplyAction() {
        listener.onReplyAction();
    }

    @Override
    public void openScreenshotPicker() {
        sendScreenshotEvent(ScreenshotType.SCREENSHOT_ATTACHMENT, false);
    }

    @Override
    public void openScreenshotAttachment() {
        sendScreenshotEvent(ScreenshotType.SCREENSHOT_ATTACHMENT, true);
    }

    @Override
    public void showAdapterLoading() {
        if (adapter != null) {
            adapter.setLoading(true);
        }
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(context, messageText);
    }

    @Override
    public void hideReplyBox() {
        // Clears the bottom padding that showReplyBox added, so the list uses the space the hidden
        // box gave up.
        recyclerView.setPadding(0, 0, 0, 0);
        replyBoxLayout.setVisibility(View.GONE);
    }

    @Override
    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void disableSendButton() {
        sendButton.setEnabled(false);
        // An alpha of 64 out of 255 dims the icon to about a quarter of full opacity;
        // enableSendButton sets it back to 255.
        ImageUtils.setImageAlpha(sendButton, 64);
        ImageUtils.setDrawableEnabled(context, sendButton.getDrawable(), false);
    }

    @Override
    public void showBanner() {
        // The keyboard is hidden before the banner appears.
        hideKeyboard();
        bannerView.setVisibility(View.VISIBLE);
    }

    @Override
    public String getMessageText() {
        return messageText.getText().toString();
    }

    @Override
    public void hideBanner() {
        bannerView.setVisibility(View.GONE);
    }

    @Override
    public void showReplyBox() {
        // Padding is applied first so the last messages are not covered once the box is visible
        // again.
        applyBottomPadding();
        replyBoxLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCsatSubmitToast() {
        MessageUtils.showToast(
                rootView,
                context.getResources().getString(ResourceIds.hs__csat_submit_toast),
                0
        );
    }

    @Override
    public void hideJumpButton() {
        jumpButtonContainer.setVisibility(View.GONE);
        newMessageIndicator.setVisibility(View.GONE);
    }

    @Override
    public void hideAdapterLoading() {
        if (adapter != null) {
            adapter.setLoading(false);
        }
    }

    @Override
    public void enableSendButton() {
        sendButton.setEnabled(true);
        ImageUtils.setImageAlpha(sendButton, 255);
        ImageUtils.setDrawableEnabled(context, sendButton.getDrawable(), true);
    }

    @Override
    public void scrollToLastItem() {
        if (adapter == null) {
            return;
        }

        // With 5 items it scrolls to position 4. With no items it does not scroll.
        int count = adapter.getItemCount();
        if (count > 0) {
            recyclerView.scrollToPosition(count - 1);
        }
    }

    public void clearListener() {
        listener = null;
    }

    @Override
    public void onItemsRangeUpdated(int positionStart, int itemCount) {
        if (adapter == null) {
            return;
        }
        // A range that starts at 0 and covers the adapter's total count is handled as a full
        // refresh. For example, (0, 20) with a total of 20 calls notifyDataSetChanged, while (3,
        // 2) notifies only positions 3 and 4.
        if (positionStart == 0 && itemCount == adapter.getTotalCount()) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeChanged(positionStart, itemCount);
        }
    }

    @Override
    public void onItemsRangeInserted(int positionStart, int itemCount) {
        if (adapter == null) {
            return;
        }
        adapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void setMessageText(String text) {
        messageText.setText(text);
    }

    @Override
    public void viewFileLegacy(String path, String mimeType) {
        // When FileUtils.getFile returns null, FILE_NOT_FOUND is shown and no intent is built.
        final File file = FileUtils.getFile(path);
        if (file != null) {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent = FileProviderHelper.getViewIntent(context, file, mimeType);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), mimeType);
            }
            openAttachment(intent, file);
        } else {
            showErrorMessage(ErrorCode.FILE_NOT_FOUND);
        }
    }

    @Override
    public void viewFile(String path, String mimeType) {
        final File file = FileUtils.getFile(path);
        if (file != null) {
            // Unlike viewFileLegacy, this always builds a FileProvider intent, whatever the API
            // level.
            final Intent intent = FileProviderHelper.getViewIntent(context, file, mimeType);
            openAttachment(intent, file);
        } else {
            showErrorMessage(ErrorCode.FILE_NOT_FOUND);
        }
    }

    public void showErrorMessage(ErrorInfo result) {
        MessageUtils.showError(result, rootView);
    }

    @Override
    public void openUrl(String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // resolveActivity returns null when no installed app handles the URL. Starting the intent
        // anyway would throw ActivityNotFoundException, so an error is shown instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            showErrorMessage(ErrorCode.NO_APPS_FOR_OPENING_ATTACHMENT);
        }
    }

    @Override
    public void setConversationState(MessageState state) {
        if (adapter != null) {
            // Any state other than NONE hides the keyboard first. Without an adapter the whole
            // call is ignored, including the keyboard step.
            if (state != MessageState.NONE) {
                hideKeyboard();
            }
            adapter.setMessageState(state);
        }
    }

    @Override
    public void updateAdapterState(MessageStatus status) {
        if (adapter != null) {
            adapter.setMessageStatus(status);
        }
    }

    @Override
    public void onConversationClosed() {
        if (listener != null) {
            listener.onConversationClosed();
        }
    }

    @Override
    public void showJumpButton(boolean isNewMessage) {
        // The container is always shown. The new-message dot and the spoken description depend on
        // isNewMessage.
        jumpButtonContainer.setVisibility(View.VISIBLE);

        String scrollJumpContentDescription;
        if (isNewMessage) {
            newMessageIndicator.setVisibility(View.VISIBLE);
            scrollJumpContentDescription =
                    context.getString(ResourceIds.hs__jump_button_with_new_message_voice_over);
        } else {
            newMessageIndicator.setVisibility(View.GONE);
            scrollJumpContentDescription =
                    context.getString(ResourceIds.hs__jump_button_voice_over);
        }
        scrollJumpButton.setContentDescription(scrollJumpContentDescription);
    }

    private void openAttachment(final Intent intent,
                                                    final File file) {
        // Tries three things in order: an installed app that handles the intent, then
        // SupportCore's file handler if it can view files, then an error message.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else if (SupportCore.getInstance().getFileHandler().canViewFile()) {
            SupportCore.getInstance().getFileHandler().viewFile(file);
        } else {
            showErrorMessage(ErrorCode.NO_APPS_FOR_OPENING_ATTACHMENT);
        }
    }

    private void sendScreenshotEvent(ScreenshotType screenshotType, boolean hasAttached) {
        if (screenshotListener != null) {
            screenshotListener.sendScreenshotEvent(screenshotType, hasAttached);
        }
    }
}
