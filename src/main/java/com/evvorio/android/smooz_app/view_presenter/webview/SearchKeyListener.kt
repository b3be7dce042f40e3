/*
 * Key listener for the find query field that hides the soft keyboard when Enter is pressed.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.evvorio.android.smooz_app.ViewIds

internal class SearchKeyListener(private val owner: WebViewChildFragment, private val inputMethodManager: InputMethodManager) :
    View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Only the key-down of Enter is consumed. Its key-up and every other key return false and
        // pass through to the field's default handling.
        if ((event.action == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            inputMethodManager.hideSoftInputFromWindow(owner.requireView().findViewById<EditText>(ViewIds.searchQuery).windowToken, 0)
            return true
        }
        return false
    }
}
