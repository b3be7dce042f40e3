/*
 * Handles a popup-menu item by telling the host's fragment to select all entries, and returns true
 * to mark the click as consumed.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu

internal class SelectAllMenuItemListener(
        private val host: BookmarkMenuClickListener
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        host.fragment.didSelectAllTapped()
        return true
    }
}
