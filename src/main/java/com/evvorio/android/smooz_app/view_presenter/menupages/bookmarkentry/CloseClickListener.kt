/*
 * Handles the close control of the bookmark editor: it closes the editor at once when nothing
 * changed, and otherwise first asks through a confirmation whose positive button closes both the
 * prompt and the editor.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.evvorio.android.smooz_app.free.R

/**
 * ダイアログを閉じる ダイアログ終了時に変更がある場合ダイアログを表示する
 */
class CloseClickListener(
    private val dialog: BookmarkEditBottomSheet
): View.OnClickListener {

    override fun onClick(v: View?) {
        if (dialog.hasChanges()) {
            MaterialDialog.Builder(dialog.context).apply {
                content(dialog.context.resources.getString(R.string.discard_changes))
                positiveText(dialog.context.resources.getString(R.string.discard))
                negativeText(dialog.context.resources.getString(R.string.cancel_string))
                onPositive { materialDialog, _ ->
                    materialDialog.dismiss()
                    dialog.dismiss()
                }
                onNegative(DismissDialogListener)
                // The prompt cannot be cancelled, so it can only end through one of its two
                // buttons.
                cancelable(false)
                show()
            }
        } else {
            dialog.dismiss()
        }
    }
}
