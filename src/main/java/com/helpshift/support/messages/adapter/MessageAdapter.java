/*
 * Generic base for row builders: a subclass creates the holder for one message kind and binds
 * messages of type M to it, using the shared helpers for text, visibility, tinted bubbles, click
 * wiring and links. The listener arrives through setMessageActionListener after construction, so
 * it is null until the owning adapter sets it.
 */
package com.helpshift.support.messages.adapter;

import android.content.Context;
import android.text.util.Linkify;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import support.core.conversation.domain.messages.Message;
import support.core.conversation.domain.messages.options.OptionInput;
import support.core.conversation.model.messages.AdminAttachmentMessage;
import support.core.conversation.model.messages.ChatItem;
import support.core.conversation.model.messages.UserAttachmentMessage;
import support.core.conversation.model.messages.UserMessage;
import support.core.util.DimensionUtils;

/**
 * Builds and binds the rows of one kind of message for the ConversationAdapter.
 */
public abstract class MessageAdapter<VH extends RecyclerView.ViewHolder, M extends Message> {

    /** What the rows report back to the chat screen. */
    public interface MessageActionListener {
        void onMessageClick(Message message);

        void onContextMenu(ContextMenu menu, String text);

        void onRetryClick(int position);

        void onScreenshotClick(UserAttachmentMessage message);

        void onOptionClick(ChatItem message, OptionInput.Option option, boolean isSkip);

        void onAdminAttachClick(AdminAttachmentMessage message);
    }

    protected final Context context;
    protected MessageActionListener listener;

    protected MessageAdapter(Context context) {
        this.context = context;
    }

    void setMessageActionListener(MessageActionListener listener) {
        this.listener = listener;
    }

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH holder, M message);

    protected String formatText(String text) {
        // Null becomes an empty string; any other text loses its leading and trailing whitespace,
        // e.g. "  hi " becomes "hi".
        return text == null ? "" : text.trim();
    }

    protected void setVisible(View view, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view takes no space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setBubbleBackground(View view, int drawableId, int colorAttr) {
        view.setBackgroundResource(drawableId);
        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // views using the same resource.
        DimensionUtils.tintDrawable(context, view.getBackground().mutate(), colorAttr);
    }

    protected void setClick(TextView view, View.OnClickListener clickListener) {
        view.setOnClickListener(clickListener);
        // Clickability follows the listener: passing null removes the listener and also makes the
        // view not clickable.
        view.setClickable(clickListener != null);
    }

    protected String describe(AdminAttachmentMessage message) {
        // Trimmed text, then a comma and a space, then the message's date description.
        return formatText(message.text) + ", " + message.getDateDescription();
    }

    /** Hides every letter and digit, keeping the shape of the text. */
    protected String redactText(String text) {
        // Each Unicode letter or digit becomes one asterisk while spaces and punctuation stay,
        // e.g. "Call 555-12" becomes "**** ***-**".
        return text.replaceAll("[\\p{L}\\p{N}]", "*");
    }

    protected void applyLinks(UserMessage message, TextView view) {
        // Only web and email addresses are linked, and redacted messages get no links at all.
        if (!message.isRedacted) Linkify.addLinks(view, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
    }
}
