/*
 * Renders an admin message that asks the user to attach a screenshot. onCreateViewHolder inflates
 * the request layout once and the holder looks up its views and tints the container background.
 * onBindViewHolder fills those views from an AdminAttachmentMessage on every bind. It sets the
 * request text, the attach button, the bubble background, the optional date footer and the click
 * handlers. Each handler is built fresh per bind around the message being shown, so a recycled
 * holder never reports clicks for an earlier message.
 */
package com.helpshift.support.messages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.support.util.ImageUtils;

import support.core.AttrIds;
import support.core.DrawableIds;
import support.core.LayoutIdentifiers;
import support.core.ViewIdentifiers;
import support.core.conversation.model.messages.AdminAttachmentMessage;
import support.core.conversation.model.messages.MessageDisplayState;

public class AdminScreenshotRequestAdapter extends MessageAdapter<AdminScreenshotRequestAdapter.AdminScreenshotRequestViewHolder, AdminAttachmentMessage> {

    public AdminScreenshotRequestAdapter(Context context) {
        super(context);
    }

    @Override
    public AdminScreenshotRequestViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIdentifiers.hs__msg_request_screenshot, parent, false);
        AdminScreenshotRequestViewHolder screenshotRequestHolder = new AdminScreenshotRequestViewHolder(view);
        return screenshotRequestHolder;
    }

    @Override
    public void onBindViewHolder(AdminScreenshotRequestViewHolder holder, AdminAttachmentMessage message) {
        holder.requestText.setText(formatText(message.text));

        // The attach button is shown only while message.attached is false, so the prompt
        // disappears once a screenshot has been attached.
        setVisible(holder.attachButton, !message.attached);

        // Set chat bubble background
        MessageDisplayState displayState = message.getDisplayState();
        // Display state picks the bubble shape: a rounded bubble when isRounded() is true,
        // otherwise the admin bubble; both get the admin background color attribute.
        int resId = displayState.isRounded() ? DrawableIds.hs__chat_bubble_rounded : DrawableIds.hs__chat_bubble_admin;
        setBubbleBackground(holder.messageContainer, resId,
                             AttrIds.hs__chatBubbleAdminBackgroundColor);

        // Show / hide the date / state view
        if(displayState.showFooter()) {
            holder.dateText.setText(message.getDateText());
        }
        setVisible(holder.dateText, displayState.showFooter());

        // A new listener per bind replaces the one from the previous message on this recycled
        // holder, tying the button to the current message.
        holder.attachButton.setOnClickListener(new AdminAttachClickListener(this, message));
        holder.messageLayout.setContentDescription(describe(message));

        // Tapping the request text goes through setClick with its own listener, separate from the
        // attach button's.
        setClick(holder.requestText, new AdminRequestClickListener(this, message));
    }

    protected final class AdminScreenshotRequestViewHolder extends RecyclerView.ViewHolder {
        final View messageLayout;
        final TextView requestText;
        final Button attachButton;
        final TextView dateText;
        private final LinearLayout messageContainer;

        AdminScreenshotRequestViewHolder(View itemView) {
            super(itemView);
            messageLayout = itemView.findViewById(ViewIdentifiers.agent_screenshot_request_message_layout);
            requestText = itemView.findViewById(ViewIdentifiers.admin_attachment_request_text);
            attachButton = itemView.findViewById(ViewIdentifiers.admin_attach_screenshot_button);
            messageContainer = itemView.findViewById(ViewIdentifiers.admin_message);
            dateText = itemView.findViewById(ViewIdentifiers.admin_date_text);

            // Runs once per holder at creation and tints whatever background the inflated
            // container has; later bubble changes come from setBubbleBackground during bind.
            ImageUtils.tintBackground(context, messageContainer.getBackground());
        }
    }
}
