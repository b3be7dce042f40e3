/*
 * On click, empties the owner's search field, focuses it and shows its cursor; each step is
 * skipped while searchText is null.
 */
package com.evvorio.android.smooz_app.view_presenter.search

import android.view.View

internal class ClearTextClickListener(private val owner: SearchViewChildFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        if (owner.searchText != null)
            owner.searchText!!.setText("")
        if (owner.searchText != null)
            owner.searchText!!.requestFocus()
        if (owner.searchText != null)
            owner.searchText!!.isCursorVisible = true
    }
}
