package com.evvorio.android.smooz_app.extensions

import android.content.Context
import android.view.View
import android.widget.EditText
import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil

fun EditText.hideKeyboard(context: Context?) {
    // The View overload hides the keyboard; the EditText overload shows it
    UIUtil.hideKeyboard(context!!, this as View)

    // Clearing focus and hiding the cursor leave the field inactive once the keyboard closes.
    clearFocus()
    isCursorVisible = false
}

fun EditText.showKeyboard(context: Context?) {
    UIUtil.showKeyboard(context!!, this)

    requestFocus()
    isCursorVisible = true
}
