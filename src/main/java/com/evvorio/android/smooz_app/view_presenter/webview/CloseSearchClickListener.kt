/*
 * Closes the in-page find bar. It untints both find buttons, empties the query, clears the find
 * matches, hides the bar, shows the parent's address bar again and finally hides the soft
 * keyboard.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import androidx.core.view.isVisible
import com.evvorio.android.smooz_app.ViewIds

internal class CloseSearchClickListener(private val owner: WebViewChildFragment, private val inputMethodManager: InputMethodManager) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.requireView().findViewById<ImageButton>(ViewIds.forwardFindButton).clearColorFilter()
        owner.requireView().findViewById<ImageButton>(ViewIds.backFindButton).clearColorFilter()
        owner.requireView().findViewById<EditText>(ViewIds.searchQuery).setText("")
        owner.clearFindMatches()
        owner.requireView().findViewById<View>(ViewIds.searchBar).visibility = View.GONE
        // The address bar is shown only when the parent fragment, its bottom bar control and the
        // inner layout all exist; if any is null, this step is skipped silently.
        owner.parentFrag?.bottomBarControl?.addressBarInnerLayout?.run{
            isVisible = true
        }
        // The keyboard is hidden last, using the query field's window token; flags 0 adds no extra
        // conditions to the hide request.
        inputMethodManager.hideSoftInputFromWindow(owner.requireView().findViewById<EditText>(ViewIds.searchQuery).windowToken, 0)
    }
}
