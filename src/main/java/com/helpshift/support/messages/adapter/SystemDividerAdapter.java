/*
 * Renders a divider between conversations that either shows a closed label or acts as a plain
 * divider. Bind toggles the closed label and sets the divider's spoken description to match.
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
import support.core.conversation.model.messages.SystemDivider;

/**
 * A {@link MessageAdapter} for the "Conversation closed" divider.
 */
public class SystemDividerAdapter extends MessageAdapter<SystemDividerAdapter.SystemDividerViewHolder, SystemDivider> {

    public SystemDividerAdapter(Context context) {
        super(context);
    }

    @Override
    public SystemDividerViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIdentifiers.hs__msg_system_divider_layout, parent, false);
        SystemDividerViewHolder holder = new SystemDividerViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SystemDividerViewHolder holder, SystemDivider message) {
        // Starts empty, so a closed divider gets no description of its own, while an open one gets
        // the divider voice-over text.
        String messageVoiceOver = "";
        if (message.closed) {
            holder.closedView.setVisibility(View.VISIBLE);
        } else {
            holder.closedView.setVisibility(View.GONE);
            messageVoiceOver = context.getString(ResourceIds.hs__conversations_divider_voice_over);
        }
        // The description is set on every bind, which clears a recycled holder's previous value.
        holder.divider.setContentDescription(messageVoiceOver);
    }

    public class SystemDividerViewHolder extends RecyclerView.ViewHolder {

        private View divider;
        private TextView closedView;

        public SystemDividerViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(ViewIdentifiers.conversations_divider);
            closedView = itemView.findViewById(ViewIdentifiers.conversation_closed_view);
        }
    }

}
