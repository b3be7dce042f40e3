/*
 * Renders the header row that shows a conversation's publish ID. The holder is created with a
 * context-menu listener on its label. Bind sets the row's top margin and fills the label and its
 * spoken description from the same publishId. When a context menu opens on the label, the ID is
 * cut back out of the displayed text and passed to the adapter's action listener.
 */
package com.helpshift.support.messages.adapter;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import support.core.LayoutIdentifiers;
import support.core.ResourceIds;
import support.core.ViewIdentifiers;
import support.core.util.DimensionUtils;
import support.core.conversation.model.messages.PublishIdMessage;

/**
 * A {@link MessageAdapter} for the Publish ID header. Offers a context menu for the ID.
 */
public class PublishIdAdapter extends MessageAdapter<PublishIdAdapter.PublishIdViewHolder, PublishIdMessage> {

    public PublishIdAdapter(Context context) {
        super(context);
    }

    @Override
    public PublishIdViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIdentifiers.hs__msg_publish_id_layout, parent, false);
        PublishIdViewHolder holder = new PublishIdViewHolder(view);
        // The context menu is registered once at creation rather than on every bind, since the
        // holder itself is the listener and does not change.
        holder.registerContextMenu();
        return holder;
    }

    @Override
    public void onBindViewHolder(PublishIdViewHolder holder, PublishIdMessage message) {
        // The cast assumes the item view was laid out by a RecyclerView; the margin is set on
        // every bind because a recycled holder keeps the previous row's margin.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (message.isFirst) {
            // Only the first item gets an 18 dp top gap; every other item is reset to 0.
            layoutParams.topMargin = (int) DimensionUtils.dpToPx(context, 18.0F);
        } else {
            layoutParams.topMargin = 0;
        }
        holder.itemView.setLayoutParams(layoutParams);
        holder.publishIdLabel.setText(context.getString(ResourceIds.hs__conversation_issue_id_header, message.publishId));
        String messageVoiceOver = context.getString(ResourceIds.hs__conversation_publish_id_voice_over, message.publishId);
        holder.publishIdLabel.setContentDescription(messageVoiceOver);
    }

    public class PublishIdViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {

        private final TextView publishIdLabel;

        public PublishIdViewHolder(View itemView) {
            super(itemView);
            publishIdLabel = itemView.findViewById(ViewIdentifiers.issue_publish_id_label);
        }

        void registerContextMenu() {
            publishIdLabel.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
            // Menu items are offered only when an action listener is set.
            if (listener != null) {
                TextView messageTextView = (TextView) view;
                // Passes the part after the first '#' as the ID: a label "ID #123" splits into "ID
                // " and "123", so "123" is passed. A label without '#' yields one part and no menu
                // call.
                String[] textViewText = messageTextView.getText().toString().split("#");
                if (textViewText.length > 1) {
                    listener.onContextMenu(menu, textViewText[1]);
                }
            }
        }
    }

}
