/*
 * RecyclerView adapter for the whole conversation that maps each message class to a view type and
 * passes row creation and binding to one MessageAdapter per type, all sharing one action listener.
 * The message list is held by reference, not copied, so changes its owner makes show only after
 * refresh() or setMessageState() calls notifyDataSetChanged. Each bind also gives the row a click
 * listener tied to its message.
 */
package com.helpshift.support.messages.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import support.core.conversation.domain.messages.Message;
import support.core.conversation.domain.messages.MessageState;
import support.core.conversation.domain.messages.MessageStatus;
import support.core.conversation.model.messages.AdminAttachmentMessage;
import support.core.conversation.model.messages.ChatItem;
import support.core.conversation.model.messages.PublishIdMessage;
import support.core.conversation.model.messages.RedactedConversation;
import support.core.conversation.model.messages.SystemDivider;
import support.core.conversation.model.messages.SystemMessage;
import support.core.conversation.model.messages.UserAttachmentMessage;
import support.core.conversation.model.messages.UserMessage;

/**
 * The conversation list: each message is drawn by the MessageAdapter for its kind. The list is the
 * presenter's own, so rows it adds show after a range notification.
 */
public class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each id is both the RecyclerView view type and the key of its MessageAdapter in adapters.
     */
    private static final int USER_TEXT = 1;
    private static final int USER_SCREENSHOT = 2;
    private static final int ADMIN_SCREENSHOT_REQUEST = 3;
    private static final int SELECTABLE_OPTIONS = 4;
    private static final int PUBLISH_ID = 5;
    private static final int SYSTEM_MESSAGE = 6;
    private static final int SYSTEM_DIVIDER = 7;
    private static final int REDACTED_CONVERSATION = 8;

    private final List<Message> messages;
    final MessageAdapter.MessageActionListener listener;
    /**
     * Filled once in the constructor with one delegate per view type.
     */
    private final SparseArray<MessageAdapter> adapters = new SparseArray<>();
    private boolean loading;
    private MessageState messageState = MessageState.NONE;
    private MessageStatus messageStatus = MessageStatus.NONE;

    public ConversationAdapter(Context context, List<Message> messages, MessageAdapter.MessageActionListener listener) {
        this.messages = messages;
        this.listener = listener;
        adapters.put(USER_TEXT, new UserMessageAdapter(context));
        adapters.put(USER_SCREENSHOT, new ScreenshotStatusAdapter(context));
        adapters.put(ADMIN_SCREENSHOT_REQUEST, new AdminScreenshotRequestAdapter(context));
        adapters.put(SELECTABLE_OPTIONS, new SelectableOptionsAdapter(context));
        adapters.put(PUBLISH_ID, new PublishIdAdapter(context));
        adapters.put(SYSTEM_MESSAGE, new SystemMessageAdapter(context));
        adapters.put(SYSTEM_DIVIDER, new SystemDividerAdapter(context));
        adapters.put(REDACTED_CONVERSATION, new RedactedConversationAdapter(context));
        // Every delegate gets the same listener, so all rows report to one chat screen.
        for (int i = 0; i < adapters.size(); i++) {
            adapters.valueAt(i).setMessageActionListener(listener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order and the first match wins, so a class matching two listed types gets
        // the earlier one. A message of any other class throws, so a new message class needs a
        // type id, a delegate and a check here.
        Message message = messages.get(position);
        if (message instanceof UserMessage) return USER_TEXT;
        if (message instanceof UserAttachmentMessage) return USER_SCREENSHOT;
        if (message instanceof AdminAttachmentMessage) return ADMIN_SCREENSHOT_REQUEST;
        if (message instanceof ChatItem) return SELECTABLE_OPTIONS;
        if (message instanceof PublishIdMessage) return PUBLISH_ID;
        if (message instanceof SystemMessage) return SYSTEM_MESSAGE;
        if (message instanceof SystemDivider) return SYSTEM_DIVIDER;
        if (message instanceof RedactedConversation) return REDACTED_CONVERSATION;
        throw new IllegalArgumentException("no row for " + message.getClass().getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType always comes from getItemViewType, so it is always one of the keys put in the
        // constructor.
        return adapters.get(viewType).onCreateViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Message message = messages.get(position);
        // A new listener on every bind ties the row to its current message, so a recycled row
        // never reports the message it showed before.
        holder.itemView.setOnClickListener(new MessageClickListener(this, message));
        // The raw, unchecked call relies on getItemViewType giving the same type that created this
        // holder.
        adapters.get(getItemViewType(position)).onBindViewHolder(holder, message);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Same value as getItemCount.
     */
    public int getTotalCount() {
        return messages.size();
    }

    public void refresh() {
        // Full rebind of every row; no range notifications are sent.
        notifyDataSetChanged();
    }

    public void setLoading(boolean loading) {
        // Stored only; no redraw is triggered.
        this.loading = loading;
    }

    public void setMessageState(MessageState state) {
        this.messageState = state;
        // Changing the state redraws all rows.
        notifyDataSetChanged();
    }

    public void setMessageStatus(MessageStatus status) {
        this.messageStatus = status;
    }
}
