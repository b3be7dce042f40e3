/*
 * Shows plain or error toasts using a view's context.
 */
package com.helpshift.support.util;

import android.view.View;
import android.widget.Toast;

import support.core.common.errors.ErrorInfo;

public final class MessageUtils {
    private MessageUtils() {
    }

    /** duration is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1). */
    public static void showToast(View view, String text, int duration) {
        Toast.makeText(view.getContext(), text, duration).show();
    }

    public static void showError(ErrorInfo error, View view) {
        // Error toasts show the error's string resource and always use the long duration.
        showToast(view, view.getContext().getString(error.getMessageResId()), Toast.LENGTH_LONG);
    }
}
