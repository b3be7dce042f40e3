/*
 * Renders a text message sent by the user, with its delivery state. At creation, the bubble's left
 * margin is sized from the screen width and a conversation-to-screen ratio, and the text view is
 * registered for context menus. Bind shows the text, redacted when flagged and with links applied.
 * It then maps the status to footer text and color, opacity, spoken description, retry visibility
 * and clickability, and picks the bubble background from the display state. The holder handles
 * both retry taps and the text's context menu.
 */
package com.helpshift.support.messages.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import support.core.AttrIds;
import support.core.DimenIds;
import support.core.DrawableIds;
import support.core.LayoutIdentifiers;
import support.core.ResourceIds;
import support.core.ViewIdentifiers;
import support.core.util.DimensionUtils;
import support.core.conversation.model.messages.MessageDisplayState;
import support.core.conversation.model.messages.MessageStatus;
import support.core.conversation.model.messages.UserMessage;

/**
 * A {@link MessageAdapter} for the User text message.
 */
public class UserMessageAdapter extends MessageAdapter<UserMessageAdapter.UserMessageViewHolder, UserMessage> {

    public UserMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public UserMessageViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIdentifiers.hs__msg_txt_user, parent, false);
        UserMessageViewHolder userMessageHolder = new UserMessageViewHolder(view);

        // The margin is computed once per holder, not per bind. For example, a 1080 px wide screen
        // with a ratio of 1.0 gives 1080 × 1.0 × 0.2 = 216 px.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)userMessageHolder.messageContainer.getLayoutParams();
        float screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        TypedValue typedValue = new TypedValue();
        // Reads the ratio as a float resource value, resolving references, instead of as a pixel
        // dimension.
        context.getResources().getValue(DimenIds.hs__screen_to_conversation_view_ratio, typedValue, true);
        float conversationViewRatio = typedValue.getFloat(); // % of screen width that conversation view takes
        int leftMargin = (int) (screenWidth * conversationViewRatio * 0.2F);
        // Only the left margin changes; the layout's top, right and bottom margins are kept.
        params.setMargins(leftMargin, params.topMargin, params.rightMargin, params.bottomMargin);
        userMessageHolder.registerContextMenu();
        return userMessageHolder;
    }

    @Override
    public void onBindViewHolder(final UserMessageViewHolder holder, final UserMessage message) {
        MessageStatus status = message.getStatus();
        String messageText = formatText(message.text);
        // Redaction is applied to the already formatted text, and that result is what is shown and
        // later offered to the context menu.
        if (message.isRedacted) {
            messageText = redactText(messageText);
        }
        String textDescription;
        holder.messageText.setText(messageText);
        // Links are applied after the text is set, because they act on the view's current text.
        applyLinks(message, holder.messageText);

        int dateColor = DimensionUtils.resolveColorAttr(context, android.R.attr.textColorSecondary);
        String dateString = "";
        boolean retryVisible = false;
        boolean messageEnabled = true;
        // Defaults to half opacity; only SENT raises it to full.
        float alpha = .5f;
        // When this stays true, setClick clears the text's click handler. SENDING and
        // UNSENT_RETRYABLE set it to false, and then any existing handler is left as it is.
        boolean disableMessageClick = true;

        switch (status) {
            case SENDING:
                dateString = context.getString(ResourceIds.hs__sending_msg);
                textDescription = context.getString(ResourceIds.hs__user_sending_message_voice_over);
                disableMessageClick = false;
                // Only a message that is still sending has its text view disabled.
                messageEnabled = false;
                break;
            case SENT:
                dateString = message.getDateText();
                alpha = 1;
                textDescription = context.getString(ResourceIds.hs__user_sent_message_voice_over, message.getDateDescription());
                break;
            case UNSENT_RETRYABLE:
                dateString = context.getString(ResourceIds.hs__sending_fail_msg);
                dateColor = DimensionUtils.resolveColorAttr(context, AttrIds.hs__errorTextColor);
                disableMessageClick = false;
                textDescription = context.getString(ResourceIds.hs__user_failed_message_voice_over);
                // Only UNSENT_RETRYABLE makes the retry button visible; UNSENT_NOT_RETRYABLE looks
                // the same but without retry.
                retryVisible = true;
                break;
            case UNSENT_NOT_RETRYABLE:
                dateString = context.getString(ResourceIds.hs__sending_fail_msg);
                dateColor = DimensionUtils.resolveColorAttr(context, AttrIds.hs__errorTextColor);
                textDescription = context.getString(ResourceIds.hs__user_failed_message_voice_over);
                break;
            default:
                // An unknown status shows an empty footer at half opacity with no retry.
                textDescription = "";
                break;
        }

        holder.textMessageLayout.setContentDescription(textDescription);
        // The date text and color are set on every bind; only the footer's visibility depends on
        // display state.
        holder.dateText.setText(dateString);
        holder.dateText.setTextColor(dateColor);
        holder.messageContainer.setAlpha(alpha);
        if (disableMessageClick) {
            setClick(holder.messageText, null);
        }
        holder.messageText.setEnabled(messageEnabled);
        setVisible(holder.retryButton, retryVisible);

        MessageDisplayState displayState = message.getDisplayState();
        setVisible(holder.dateText, displayState.showFooter());
        // Set chat bubble background
        int resId = displayState.isRounded() ? DrawableIds.hs__chat_bubble_rounded : DrawableIds.hs__chat_bubble_user;
        setBubbleBackground(holder.messageContainer, resId,
                             AttrIds.hs__chatBubbleUserBackgroundColor);

        // The retry listener is cleared whenever retry is hidden, so a recycled holder cannot
        // retry the wrong row.
        if (retryVisible) {
            holder.retryButton.setOnClickListener(holder);
        } else {
            holder.retryButton.setOnClickListener(null);
        }
    }

    protected final class UserMessageViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener, View.OnClickListener {
        final TextView messageText;
        final TextView dateText;
        final FrameLayout messageContainer;
        final ImageView retryButton;
        final View textMessageLayout;

        UserMessageViewHolder(View view) {
            super(view);
            messageText = view.findViewById(ViewIdentifiers.user_message_text);
            dateText = view.findViewById(ViewIdentifiers.user_date_text);
            messageContainer = view.findViewById(ViewIdentifiers.user_message_container);
            retryButton = view.findViewById(ViewIdentifiers.user_message_retry_button);
            textMessageLayout = view.findViewById(ViewIdentifiers.user_text_message_layout);
        }

        void registerContextMenu() {
            messageText.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View v) {
            MessageActionListener listener = UserMessageAdapter.this.listener;
            // Reports the holder's adapter position; RecyclerView gives NO_POSITION (-1) when the
            // position is unknown.
            if (listener != null) listener.onRetryClick(getAdapterPosition());
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
            // Unlike the publish ID header, the full displayed text is passed, including redacted
            // text, and only when an action listener is set.
            if (listener != null) {
                TextView messageTextView = (TextView) view;
                String messageText = messageTextView.getText().toString();
                listener.onContextMenu(menu, messageText);
            }
        }
    }
}
