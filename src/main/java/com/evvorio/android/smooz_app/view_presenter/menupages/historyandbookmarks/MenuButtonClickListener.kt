/*
 * Opens the bookmark menu as a popup anchored to the activity's menu button, found by
 * ViewIds.menuButton rather than taken from the clicked view, and routes every item choice to
 * ClearMenuItemListener.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.PopupMenu
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.free.R

class MenuButtonClickListener(
    val activity: HistoryAndBookmarks
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val popup = PopupMenu(activity, activity.findViewById<Button>(ViewIds.menuButton))
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.bookmark_menu, popup.menu)
        popup.setOnMenuItemClickListener(ClearMenuItemListener(this))
        popup.show()
    }
}
