package com.evvorio.android.smooz_app.util.keyboard;

/** The listener to add on a {@link KeyboardPopup} to monitor keyboard height changes.*/
public interface SizeChangeListener
{
    /** Called when the layout of the popup changes.
     *
     * @param newHeight     the height between the bottom of the visible display frame and the bottom of the screen,
     *                      0 when there is none.
     * @param orientation   the current configuration orientation of the activity.
     */
    void onSizeChanged(int newHeight, int orientation);
}
