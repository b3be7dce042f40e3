/*
 * On click, builds a new-folder bottom sheet whose callback tells the edit fragment a folder was
 * added, then shows it.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

import android.view.View
import com.evvorio.android.smooz_app.free.R

internal class NewFolderClickListener(
        private val activity: BookmarkListEditActivity,
        private val fragment: BookmarkListEditFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val bottomSheet = NewFolderBottomSheetDialog(activity, { fragment.didAddFolder() }, null)
        // The layout is inflated without a parent and given to the dialog before show() is called.
        val contentView = View.inflate(activity, R.layout.bookmark_new_folder_bottom_sheet_dialog, null)
        bottomSheet.setContentView(contentView)
        bottomSheet.show()
    }
}
