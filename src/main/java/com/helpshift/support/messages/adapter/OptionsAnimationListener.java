/*
 * Waits for the collapse-and-fade animation started by a selectable option tap to finish. It then
 * hides the options view and reports the choice to the action listener. The chosen option is read
 * from the tapped view's tag, and the skip flag comes from the click listener that started the
 * animation.
 */
package com.helpshift.support.messages.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import support.core.conversation.domain.messages.options.OptionInput;

/**
 * Hides the options view and reports the chosen option once the
 * collapse animation has ended.
 */
class OptionsAnimationListener implements Animation.AnimationListener {
    /**
     * The click listener that started the animation; it carries the view holder, the action
     * listener captured at bind time, the message and the isRetry flag.
     */
    final SelectableOptionsAdapter.SelectableOptionClickListener holder;
    final TextView textView;

    OptionsAnimationListener(SelectableOptionsAdapter.SelectableOptionClickListener holder, TextView textView) {
        this.holder = holder;
        this.textView = textView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view is set to GONE only after the animation ends, so the fade and collapse are
        // visible before the options disappear.
        holder.holder.optionsMessageView.setVisibility(View.GONE);
        if (holder.listener != null) {
            // The tapped view's tag is cast to OptionInput.Option; isRetry is true only when the
            // skip button was tapped.
            holder.listener.onOptionClick(holder.message, (OptionInput.Option) textView.getTag(), holder.isRetry);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
