/*
 * Handles a choice from the popup menu shown for a bookmark folder. The edit item opens a bottom
 * sheet for the folder. Every other item shows a toast and removes the folder from the bookmark
 * adapter at the given position. BookmarkMenuShower builds this listener only for ClipCollection
 * entries, and the casts here depend on that.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks

import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import com.evvorio.android.smooz_app.bookmark.OldVersionListable
import com.evvorio.android.smooz_app.data.source.local.model.ClipCollection
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry.TagEditBottomSheet as BookmarkFolderEditBottomSheet

class BookmarkFolderMenuItemListener(
    private val owner: BookmarkMenuShower,
    private val bookmark: OldVersionListable,
    private val position: Int
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {

        // Items are told apart by comparing the title with the localized edit string, so any item
        // whose title differs falls into the delete branch.
        if (item.title == owner.fragment.hostActivity.getString(R.string.bookmark_extra_action_menu_edit)) {
            val bottomSheetDialog = BookmarkFolderEditBottomSheet(
                owner.fragment.hostActivity, bookmark as ClipCollection
            )
            val view =
                View.inflate(
                    owner.fragment.context,
                    R.layout.bookmark_edit_folder_bottom_sheet_dialog, null
                )
            bottomSheetDialog.setContentView(view)
            bottomSheetDialog.show()
        } else {
            Toast.makeText(
                owner.fragment.context,
                owner.fragment.context?.getString(R.string.deleted_bookmark_toast),
                Toast.LENGTH_SHORT
            ).show()
            owner.fragment.bookmarkAdapter.onTagSelected(bookmark as ClipCollection)
            owner.fragment.bookmarkAdapter.removeItem(position)
        }

        return true
    }
}
