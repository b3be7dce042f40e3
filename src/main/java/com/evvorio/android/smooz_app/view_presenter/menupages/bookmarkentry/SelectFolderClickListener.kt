/*
 * Opens the folder picker over the bookmark editor, passing the editor's selectedTags and hiding
 * the editor meanwhile. Closing the picker shows the editor again. A selection replaces
 * selectedTags with at most that one folder and then calls refreshViews.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

import android.view.View
import com.evvorio.android.smooz_app.free.R

/**
 * タグ選択フォルダを開く
 */
class SelectFolderClickListener(
    private val dialog: BookmarkEditBottomSheet
): View.OnClickListener {

    override fun onClick(v: View?) {
        val selectDialog = SelectFolderBottomSheetDialog(dialog.context,
            dialog.selectedTags,
            { dialog.show() }
        ) { selectedTag ->
            // ダイアログに再度フォーカスを移動させる
            dialog.show()
            // Clearing first keeps at most one tag, and a null selection leaves the list empty.
            dialog.selectedTags.clear()
            // nullでなく未追加なら一個だけ追加する
            if (selectedTag != null && !dialog.selectedTags.contains(selectedTag)) {
                dialog.selectedTags.add(selectedTag)
            }
            dialog.refreshViews()
        }
        val contentView = View.inflate(
            dialog.context, R.layout.bookmark_select_folder_bottom_sheet_dialog, null)
        selectDialog.setContentView(contentView)
        selectDialog.show()
        dialog.hide()
    }
}
