/*
 * Keeps the helper's input panel above the soft keyboard. On each global layout of the decor view,
 * it sets the panel's bottom padding to the gap between the screen height and the bottom of the
 * visible window frame.
 */
package com.evvorio.android.smooz_app.util;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class KeyboardPaddingListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final KeyboardHelper helper;

    KeyboardPaddingListener(KeyboardHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void onGlobalLayout()
    {
        Rect r = new Rect();
        helper.contentView.getWindowVisibleDisplayFrame(r);
        int screenHeight = helper.contentView.getContext().getResources().getDisplayMetrics().heightPixels;
        // For example, a 1920 px screen whose visible frame ends at 1200 gives 720 px of padding.
        int keypadHeight = screenHeight - r.bottom;

        if (keypadHeight != 0)
        {
            // Padding is set only when it differs, because setPadding lays the view out again and
            // would fire this listener once more. The left, top and right padding are forced to
            // zero.
            if (helper.inputPanel.getPaddingBottom() != keypadHeight)
                helper.inputPanel.setPadding(0,0,0,keypadHeight );
        }
        else
        {
            if (helper.inputPanel.getPaddingBottom() != 0)
                helper.inputPanel.setPadding(0,0,0,0);
        }
    }
}
