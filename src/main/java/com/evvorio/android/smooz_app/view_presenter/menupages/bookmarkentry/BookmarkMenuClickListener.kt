/*
 * Opens a popup menu, inflated from bookmark_list_edit_menu and anchored at the activity's menu
 * button. The item handler is SelectAllMenuItemListener, which is given this listener together
 * with its activity and fragment properties.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.PopupMenu
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.free.R

class BookmarkMenuClickListener(val activity: BookmarkListEditActivity, val fragment: BookmarkListEditFragment): View.OnClickListener{
    override fun onClick(v: View?) {
        // The anchor is looked up in the activity rather than taken from v.
        val popupMenu = PopupMenu(activity, activity.findViewById<Button>(ViewIds.menuButton))
        popupMenu.menuInflater.inflate(R.menu.bookmark_list_edit_menu, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener(SelectAllMenuItemListener(this))
        popupMenu.show()
    }
}
