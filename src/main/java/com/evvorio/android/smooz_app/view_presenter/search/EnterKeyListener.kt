package com.evvorio.android.smooz_app.view_presenter.search

import android.view.KeyEvent
import android.view.View

internal class EnterKeyListener(private val owner: SearchViewChildFragment) : View.OnKeyListener {

    override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        // If the event is a key-down event on the "enter" button
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            net.yslibrary.android.keyboardvisibilityevent.util.UIUtil.hideKeyboard(owner.context!!, owner.root.findFocus())
            // Returning true consumes Enter key-down even when the field is missing or empty, so
            // the key goes no further.
            val queryStr = owner.searchText?.text?.toString() ?: return true
            if (queryStr.isEmpty()) return true

            if (!owner.isPrivateMode) {
                owner.onSearchRequested(queryStr.trim { it <= ' ' }, false, owner.from)
                owner.mSearchViewPresenter.recordSearch(queryStr)
            } else {
                val normalized = owner.mSearchViewPresenter.normalizeUrl(queryStr, false)
                val webviewfrag = owner.associatedFragment
                // a private search tab has no page under it and opens the text as a normal one
                webviewfrag?.loadUrl(normalized) ?: owner.onSearchRequested(normalized, false, owner.from)
                owner.popBackStack()
            }
            // The coach mark flag mirrors whether suggestions are shown at submit time.
            owner.isCoachMarkShown = owner.hasSuggestions()
            return true
        }
        // Other keys, and Enter key-up, fall through to default handling.
        return false
    }
}
