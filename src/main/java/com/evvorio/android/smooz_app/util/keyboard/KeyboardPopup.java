package com.evvorio.android.smooz_app.util.keyboard;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evvorio.android.smooz_app.free.R;

/** The class describing a popup window that will have the possibility to monitor keyboard height changes.
 * Apps should be able to start and stop monitoring events by implementing a {@link SizeChangeListener}.
 */
public class KeyboardPopup extends PopupWindow
{
    /** The activity from which this popup window is created. */
    private Activity activity;

    /** The activity's content view, used as anchor when showing this popup window. */
    private View anchorView;

    /** The inflated content view of this popup window. */
    View popupView;

    /** The listener triggered when keyboard size changes. */
    private SizeChangeListener sizeListener;

    /** Creates a new instance of this popup window and attaches a listener to detect keyboard layout change. */
    public KeyboardPopup(Activity activity)
    {
        super(activity);
        this.activity = activity;
        this.popupView = View.inflate(activity, R.layout.popupwindow, null);
        this.setContentView(popupView);

        // Resizing lets the popup's visible frame shrink when the keyboard opens, and
        // checkKeyboardSize measures that frame.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        this.anchorView = activity.findViewById(android.R.id.content);

        // Zero width but full height: the window covers no visible area, yet its visible frame
        // still tracks the keyboard.
        setWidth(0);
        setHeight(LayoutParams.MATCH_PARENT);

        // Called on every layout of the popup's content, which is where keyboard changes are
        // measured.
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new PopupLayoutListener(this));
    }

    /** Gives the current orientation of the app. */
    private int getOrientation()
    {
        return activity.getResources().getConfiguration().orientation;
    }

    /**
     * Compares the screen height with the bottom of the visible display frame and notifies the listener
     * of the difference.
     */
    final void checkKeyboardSize()
    {
        Point screenSize = new Point();
        Rect rect = new Rect();

        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        popupView.getWindowVisibleDisplayFrame(rect);
        int orientation = getOrientation();
        // For example, a screen 1920 px high with the frame ending at 1200 reports 720. A value of
        // 0 means no keyboard.
        int keyboardHeight = screenSize.y - rect.bottom;
        if (keyboardHeight == 0)
            notifySizeChanged(0, orientation);
        else if (orientation == Configuration.ORIENTATION_PORTRAIT)
            notifySizeChanged(keyboardHeight, orientation);
        else
            notifySizeChanged(keyboardHeight, orientation);
    }

    /** Call this method when the popup must be dismissed. This will detach the keyboard sizes listener.*/
    public void dismissPopup()
    {
        // The listener is dropped before dismiss, so no size change is reported after this call.
        sizeListener = null;
        dismiss();
    }

    /** Shows this popup window if it is not already shown. This method does not set a {@link SizeChangeListener}
     * since it should be passed by the caller.*/
    public void showPopup()
    {
        if (!isShowing())
        {
            // Only show the popup if the anchor is attached to a window
            if (anchorView.getWindowToken() == null)
                return;

            // Both steps are skipped when the popup is already showing or the anchor has no window
            // token yet.
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // A transparent background
            // Placed at the window's top-left corner with no gravity.
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /** Attaches a new {@link SizeChangeListener}.*/
    public void setSizeListener(SizeChangeListener sizeListener)
    {
        this.sizeListener = sizeListener;
    }

    /** Calls back the {@link SizeChangeListener} if it is set. */
    private void notifySizeChanged(int height, int orientation)
    {
        if (sizeListener != null)
        {
            sizeListener.onSizeChanged(height, orientation);
        }
    }
}
