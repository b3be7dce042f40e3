package com.evvorio.android.smooz_app.view_presenter.search

// Puts the cursor at the end of the query and focuses the search field

internal class FocusUrlRunnable(private val owner: SearchViewChildFragment, private val query: String) : Runnable {

    override fun run() {
        // The field may be null, so each step checks it again. Caret index is query.length, e.g. 5
        // for "hello".
        if (owner.searchText != null)
            owner.searchText!!.setSelection(query.length)
        if (owner.searchText != null)
            owner.searchText!!.isCursorVisible = true
        if (owner.searchText != null)
            owner.searchText!!.requestFocus()
    }
}
