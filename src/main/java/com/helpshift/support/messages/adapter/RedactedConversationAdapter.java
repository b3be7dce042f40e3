/*
 * Renders a system row that says messages in the conversation were redacted. Bind picks between a
 * singular and a plural status string based on the message's redactedCount. It writes the result
 * into the single text view the holder finds at creation.
 */
package com.helpshift.support.messages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import support.core.LayoutIdentifiers;
import support.core.ResourceIds;
import support.core.ViewIdentifiers;
import support.core.conversation.model.messages.RedactedConversation;

/**
 * A {@link MessageAdapter} for the redacted conversation view.
 */
public class RedactedConversationAdapter extends MessageAdapter<RedactedConversationAdapter.RedactedConversationViewHolder, RedactedConversation> {

    public RedactedConversationAdapter(Context context) {
        super(context);
    }

    @Override
    public RedactedConversationViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIdentifiers.hs__msg_system_conversation_redacted_layout, parent, false);
        RedactedConversationViewHolder holder = new RedactedConversationViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RedactedConversationViewHolder holder, RedactedConversation message) {
        int redactedCount = message.redactedCount;
        // Only a count above 1 uses the plural string, formatted with the count, so 3 gives the
        // multiple-message text with 3. A count of 1, 0 or a negative value falls back to the
        // plain singular string.
        String redactedText = redactedCount > 1 ?
                context.getString(ResourceIds.hs__conversation_redacted_status_multiple, redactedCount) :
                context.getString(ResourceIds.hs__conversation_redacted_status);
        holder.redactedView.setText(redactedText);
    }

    public class RedactedConversationViewHolder extends RecyclerView.ViewHolder {

        private TextView redactedView;

        public RedactedConversationViewHolder(View itemView) {
            super(itemView);
            redactedView = itemView.findViewById(ViewIdentifiers.conversation_redacted_view);
        }
    }

}
