/*
 * Runs when the long-press timeout scheduled by LinkTouchMovement expires while the touch is still
 * on a link.
 */
package com.evvorio.android.smooz_app.util;

import android.text.style.ClickableSpan;
import android.view.HapticFeedbackConstants;
import android.widget.TextView;

/**
 * This class encapsulates the long press action.
 */
class LongPressAction implements LinkTouchMovement.LongPressRunnable.Action
{
    final LinkTouchMovement owner;
    final TextView textView;
    final ClickableSpan span;

    LongPressAction(LinkTouchMovement owner, TextView textView, ClickableSpan span)
    {
        this.owner = owner;
        this.textView = textView;
        this.span = span;
    }

    @Override
    public void onLongPress()
    {
        // Marking the touch as a long-press makes the following UP skip the normal click and stops
        // MOVE from re-highlighting. The action then vibrates, removes the highlight and sends the
        // span through the intercept filter path.
        owner.longPressFired = true;
        textView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        owner.clearHighlight(textView);
        owner.dispatchInterceptedClick(textView, span);
    }
}
