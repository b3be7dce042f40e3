/*
 * Shows the extra-action popup menu anchored to a bookmark row and picks its click listener by
 * entry type. Clip entries get BookmarkMenuItemListener and ClipCollection entries get
 * BookmarkFolderMenuItemListener; each receives this shower, for access to the fragment, and the
 * row position.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.historyandbookmarks

import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.evvorio.android.smooz_app.bookmark.OldVersionListable
import com.evvorio.android.smooz_app.data.source.local.model.Clip
import com.evvorio.android.smooz_app.data.source.local.model.ClipCollection
import com.evvorio.android.smooz_app.free.R

class BookmarkMenuShower(val fragment: BookmarkFragment) : (View, OldVersionListable, Int) -> Unit {
    override fun invoke(view: View, bookmarkType: OldVersionListable, position: Int) {
        val popup = PopupMenu(fragment.hostActivity, view)
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.bookmark_extra_action_menu, popup.menu)
        // Any other OldVersionListable type gets no listener, so its menu still appears but
        // choosing an item does nothing here.
        when (bookmarkType) {
            is Clip -> {
                popup.setOnMenuItemClickListener(BookmarkMenuItemListener(this, bookmarkType, position))
            }
            is ClipCollection -> {
                popup.setOnMenuItemClickListener(BookmarkFolderMenuItemListener(this, bookmarkType, position))
            }
        }
        popup.show()
    }
}
