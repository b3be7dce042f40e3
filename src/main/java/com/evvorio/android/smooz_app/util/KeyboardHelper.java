package com.evvorio.android.smooz_app.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper
{
    View contentView;
    View inputPanel;
    /**
     * Created once per helper, so stopListening removes the same instance that startListening
     * added.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new KeyboardPaddingListener(this);

    /** Creates a new instance bound to given {@link Activity}.
     *
     * @param activity          the activity bound to this helper.
     * @param inputPanel        the input panel that will be padded to properly position the panel above keyboard.
     */
    public KeyboardHelper(Activity activity, View inputPanel)
    {
         contentView = activity.getWindow().getDecorView();
         this.inputPanel = inputPanel;
    }

    /** Requests the keyboard to be shown.
     *
     * @param inputManager          the system input manager.
     * @param currentFocus          the view that should show the keyboard.
     * @return                      true if the result code received so far is
     *                              RESULT_UNCHANGED_SHOWN or RESULT_SHOWN.
     */
    public static boolean showKeyboard(InputMethodManager inputManager, View currentFocus)
    {
        ResultCatcher catcher = new ResultCatcher();
        inputManager.showSoftInput(currentFocus, 0, catcher);
        // Read straight after the request. If no result has arrived yet, the code is still -1 and
        // the method returns false.
        int showResult = catcher.getResultCode();
        return showResult == InputMethodManager.RESULT_UNCHANGED_SHOWN || showResult == InputMethodManager.RESULT_SHOWN;
    }

    /**
     * Adds a listener on the root application layout to pad the bottom of the input panel when keyboard is shown,
     * and remove the padding when keyboard is hidden. */
    public void startListening()
    {
        // Until stopListening runs, the decor view's observer keeps a reference to this helper and
        // its views.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Removes the listener on the root application layout.
     */
    public void stopListening()
    {
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
