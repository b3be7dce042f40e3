/*
 * Ignores which item was chosen, passes every selection to HistoryAndBookmarks.didEditMenuTapped
 * with the parent listener's activity, and returns true to consume the click.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu

class ClearMenuItemListener(
    private val parent: MenuButtonClickListener
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        HistoryAndBookmarks.didEditMenuTapped(parent.activity)
        return true
    }
}
