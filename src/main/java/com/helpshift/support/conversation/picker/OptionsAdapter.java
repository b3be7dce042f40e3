/*
 * RecyclerView adapter for picker options: each row is a padded, full-width TextView built in code
 * that shows an option's title, and tapping it hands that option to the PickerListener with false.
 * The adapter keeps its own list, filled in the constructor and replaced by setOptions, so later
 * changes to the caller's list do not appear until setOptions is called.
 */
package com.helpshift.support.conversation.picker;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.conversation.options.ConversationSession;
import com.helpshift.support.conversation.PickerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's option rows; a tap hands the option to the listener as the reply.
 */
public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionViewHolder> {
    /**
     * Own list: the constructor copies the caller's entries into it rather than keeping the
     * caller's list.
     */
    private final List<ConversationSession> options = new ArrayList<>();
    private final PickerListener listener;

    public OptionsAdapter(List<ConversationSession> options, PickerListener listener) {
        this.options.addAll(options);
        this.listener = listener;
    }

    public void setOptions(List<ConversationSession> options) {
        // Clear then add replaces the whole set, and notifyDataSetChanged redraws every row since
        // no item changes are computed.
        this.options.clear();
        this.options.addAll(options);
        notifyDataSetChanged();
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        // 16dp converted to pixels for the current density, e.g. 48 px at density 3.0, used on all
        // four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, parent.getResources().getDisplayMetrics());
        text.setPadding(padding, padding, padding, padding);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new OptionViewHolder(text);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        ConversationSession option = options.get(position);
        holder.text.setText(option.title);
        // The lambda captures this position's option, so a recycled holder reports the option it
        // was last bound to.
        holder.text.setOnClickListener(v -> listener.onReplyAdded(option, false));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    static class OptionViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        OptionViewHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
