/*
 * Renders a plain system text message. Bind sets the row's top margin depending on whether the
 * message comes first, then writes the message text into the single view the holder looks up.
 */
package com.helpshift.support.messages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import support.core.LayoutIdentifiers;
import support.core.ViewIdentifiers;
import support.core.util.DimensionUtils;
import support.core.conversation.model.messages.SystemMessage;

/**
 * A {@link MessageAdapter} for the System messages.
 */
public class SystemMessageAdapter extends MessageAdapter<SystemMessageAdapter.SystemMessageViewHolder, SystemMessage> {

    public SystemMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public SystemMessageViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIdentifiers.hs__msg_system_layout, parent, false);
        SystemMessageViewHolder systemMessageViewHolder = new SystemMessageViewHolder(view);
        return systemMessageViewHolder;
    }

    @Override
    public void onBindViewHolder(SystemMessageViewHolder holder, SystemMessage message) {
        // The cast assumes a RecyclerView layout; the margin is reset on every bind because a
        // reused holder keeps the previous row's margin.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (message.isFirst) {
            // The first message gets an 18 dp top gap; every later one gets 2 dp.
            layoutParams.topMargin = (int) DimensionUtils.dpToPx(context, 18.0F);
        } else {
            layoutParams.topMargin = (int) DimensionUtils.dpToPx(context, 2.0F);
        }
        holder.itemView.setLayoutParams(layoutParams);
        holder.messageText.setText(message.getText());
    }
    
    public class SystemMessageViewHolder extends RecyclerView.ViewHolder {

        private final TextView messageText;

        public SystemMessageViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(ViewIdentifiers.system_message);
        }
        
    }

}
