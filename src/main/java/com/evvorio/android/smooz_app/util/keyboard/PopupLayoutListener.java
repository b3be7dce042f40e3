package com.evvorio.android.smooz_app.util.keyboard;

import android.view.ViewTreeObserver;

/** The class dealing with a change of layout on a popup view. */
class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final KeyboardPopup popup;

    PopupLayoutListener(KeyboardPopup popup)
    {
        this.popup = popup;
    }

    @Override
    public void onGlobalLayout()
    {
        // checkKeyboardSize dereferences popupView, so it runs only while one is set.
        if (popup.popupView != null)
            popup.checkKeyboardSize();
    }
}
