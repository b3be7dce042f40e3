/*
 * Renders a message's selectable options as pills, with an optional header and skip button. Bind
 * clears the container and builds the pills through SelectableOptionsLayout, handing it a shared
 * click listener. It then styles and wires the skip button. A tap on a pill or on skip runs a
 * combined fade-and-collapse animation on the options view. OptionsAnimationListener then hides
 * the view and reports the option through the action listener captured at bind time.
 */
package com.helpshift.support.messages.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.support.util.ImageUtils;
import com.helpshift.support.views.SelectableOptionsLayout;

import support.core.AttrIds;
import support.core.DimenIds;
import support.core.DrawableIds;
import support.core.LayoutIdentifiers;
import support.core.ViewIdentifiers;
import support.core.animation.ViewCollapseAnimation;
import support.core.common.TextUtils2;
import support.core.conversation.model.messages.ChatItem;

/**
 * The holder, the click listener and OptionsAnimationListener all share the same
 * optionsMessageView, which a tap collapses and hides.
 */
public class SelectableOptionsAdapter extends MessageAdapter<SelectableOptionsAdapter.SelectableOptionsViewHolder, ChatItem> {

    SelectableOptionsAdapter(Context context) {
        super(context);
    }

    @Override
    public SelectableOptionsViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIdentifiers.hs__msg_user_selectable_options_container, parent, false);
        SelectableOptionsViewHolder holder = new SelectableOptionsViewHolder(view);
        // A tap leaves optionsMessageView collapsed and GONE, and bind never restores it. Marking
        // the holder non-recyclable keeps RecyclerView from reusing a holder in that state.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(SelectableOptionsViewHolder holder, final ChatItem message) {
        // Clears child views left from an earlier bind before the option layout is built again.
        holder.selectableOptionsContainer.removeAllViews();

        // Set the header text
        if (!TextUtils2.isEmpty(message.optionsData.header)) {
            // The header is shown only for non-empty header text; otherwise it is hidden, so a
            // reused view does not keep an old header.
            holder.optionsHeader.setVisibility(View.VISIBLE);
            holder.optionsHeader.setText(message.optionsData.header);
        } else {
            holder.optionsHeader.setVisibility(View.GONE);
        }

        // Create the options
        SelectableOptionClickListener listener = new SelectableOptionClickListener(holder, this.listener, message, false);

        // The ratio handed to SelectableOptionsLayout is about 0.6 on large screens and 0.8
        // otherwise; the margin comes from a dimension resource in pixels.
        double parentViewRatio = ImageUtils.isLargeScreen(context) ? 0.6000000000000001 : .8;
        int margin = (int) context.getResources().getDimension(DimenIds.activity_horizontal_margin_medium);
        SelectableOptionsLayout selectableOptionsLayout = new SelectableOptionsLayout(
                context,
                parentViewRatio,
                margin,
                holder.selectableOptionsContainer,
                LayoutIdentifiers.hs__msg_user_selectable_option,
                ViewIdentifiers.selectable_option_text,
                DrawableIds.hs__pill,
                AttrIds.hs__selectableOptionColor,
                message.optionsData.options,
                listener);

        // Builds the option views into selectableOptionsContainer, using the listener created
        // above for their clicks.
        selectableOptionsLayout.build();

        // Create the skip button unless it is hidden or has no title
        if (!message.optionsData.hideSkip && !TextUtils2.isEmpty(message.optionsData.skipText)) {
            // Save the left, top, ... paddings and then apply it below
            // Else they will be overridden and we wouldn't have the right padding!
            int left = holder.skipButton.getPaddingLeft();
            // All four paddings must be read before setBubbleBackground runs, since they are
            // restored right after it.
            int top = holder.skipButton.getPaddingTop();
            int right = holder.skipButton.getPaddingRight();
            int bottom = holder.skipButton.getPaddingBottom();

            setBubbleBackground(holder.skipButton, DrawableIds.hs__pill_small,
                                 AttrIds.hs__selectableOptionColor);

            // Change the padding to what was there before
            holder.skipButton.setPadding(left, top, right, bottom);
            holder.skipButton.setText(message.optionsData.skipText);
            holder.skipButton.setVisibility(View.VISIBLE);
            // The skip listener is built with isRetry set to true, unlike the option pills; that
            // flag is what onOptionClick receives for a skip.
            SelectableOptionClickListener skipListener = new SelectableOptionClickListener(holder, this.listener, message, true);
            holder.skipButton.setOnClickListener(skipListener);
        } else {
            // The skip button is hidden when hideSkip is set or when skipText is empty.
            holder.skipButton.setVisibility(View.GONE);
        }
    }

    /**
     * Captures the adapter's action listener when bind runs, so a listener set later is seen only
     * after the item is bound again.
     */
    final class SelectableOptionClickListener implements View.OnClickListener {
        final SelectableOptionsViewHolder holder;
        final MessageAdapter.MessageActionListener listener;
        final ChatItem message;
        final boolean isRetry;

        SelectableOptionClickListener(SelectableOptionsViewHolder holder, MessageAdapter.MessageActionListener listener, ChatItem message, boolean isRetry) {
            this.holder = holder;
            this.listener = listener;
            this.message = message;
            this.isRetry = isRetry;
        }

        @Override
        public void onClick(final View view) {
            // The clicked view must be a TextView: a pill or the skip button. Its tag is what the
            // animation listener reports as the chosen option.
            TextView textView = (TextView) view;
            Animation collapseAnimation = new ViewCollapseAnimation(holder.optionsMessageView);
            // The fade and the collapse both last 250 ms and end together.
            final long animationDuration = 250;
            collapseAnimation.setDuration(animationDuration);
            // fillAfter keeps the end state, collapsed and transparent, until the animation
            // listener sets the view to GONE.
            collapseAnimation.setFillAfter(true);

            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(animationDuration);
            animation.setFillAfter(true);

            // Passing true makes both animations share the set's interpolator.
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(animation);
            animationSet.addAnimation(collapseAnimation);

            // The option is reported only after the animation ends, not at the moment of the tap.
            animationSet.setAnimationListener(new OptionsAnimationListener(SelectableOptionClickListener.this, textView));
            holder.optionsMessageView.startAnimation(animationSet);
        }
    }

    protected final class SelectableOptionsViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout optionsMessageView;
        final LinearLayout selectableOptionsContainer;
        final TextView optionsHeader;
        final TextView skipButton;

        SelectableOptionsViewHolder(View itemView) {
            super(itemView);
            optionsMessageView = itemView.findViewById(ViewIdentifiers.options_message_view);
            selectableOptionsContainer = itemView.findViewById(ViewIdentifiers.selectable_options_container);
            optionsHeader = itemView.findViewById(ViewIdentifiers.options_header);
            skipButton = itemView.findViewById(ViewIdentifiers.selectable_option_skip);
        }
    }

}
