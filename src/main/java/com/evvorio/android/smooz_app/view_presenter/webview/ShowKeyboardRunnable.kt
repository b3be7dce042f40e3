/*
 * Runnable that focuses the find query field and asks the input method to show the keyboard for
 * it. SHOW_IMPLICIT marks the request as not made directly by the user.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.evvorio.android.smooz_app.ViewIds

internal class ShowKeyboardRunnable(private val owner: WebViewChildFragment, private val inputMethodManager: InputMethodManager) : Runnable {
    override fun run() {
        // Focus comes first because the input method shows the keyboard for the focused view.
        owner.requireView().findViewById<EditText>(ViewIds.searchQuery).requestFocus()
        inputMethodManager.showSoftInput(owner.requireView().findViewById<EditText>(ViewIds.searchQuery), InputMethodManager.SHOW_IMPLICIT)
    }
}
