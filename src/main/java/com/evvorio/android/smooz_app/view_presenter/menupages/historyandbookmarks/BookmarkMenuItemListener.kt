/*
 * Handles a choice from the popup menu shown for a single bookmark (a Clip). The edit item opens
 * an edit bottom sheet filled with the clip's title, URL and a copy of its tags. Any other item
 * shows a toast, starts deleting the clip by id in the fragment's coroutine scope, and removes its
 * row from the adapter.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks

import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import com.evvorio.android.smooz_app.bookmark.OldVersionListable
import com.evvorio.android.smooz_app.data.source.local.model.Clip
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry.BookmarkEditBottomSheet
import kotlinx.coroutines.launch

class BookmarkMenuItemListener(
    private val owner: BookmarkMenuShower,
    private val bookmark: OldVersionListable,
    private val position: Int
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {

        if (item.title == owner.fragment.hostActivity.getString(R.string.bookmark_extra_action_menu_edit)) {
            val bookmarkTemp = (bookmark as Clip)
            // A new mutable list, so changes made in the sheet apply to this copy rather than to
            // the clip's own tags collection.
            val currentTags = bookmarkTemp.tags.toMutableList()
            val bottomSheetDialog = BookmarkEditBottomSheet(
                owner.fragment.hostActivity, bookmarkTemp, bookmarkTemp.title,
                bookmarkTemp.url, currentTags
            )
            val view =
                View.inflate(
                    owner.fragment.hostActivity,
                    R.layout.bookmark_edit_bottom_sheet_dialog,
                    null
                )
            bottomSheetDialog.setContentView(view)
            bottomSheetDialog.show()
        } else {
            Toast.makeText(
                owner.fragment.context,
                owner.fragment.context?.getString(R.string.deleted_bookmark_toast),
                Toast.LENGTH_SHORT
            ).show()
            owner.fragment.launch {
                owner.fragment.bookmarkAdapter.delete((bookmark as Clip).id)
            }
            // Runs right after launch and does not wait for the delete coroutine to finish.
            owner.fragment.bookmarkAdapter.removeItem(position)
        }

        return true
    }
}
