package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

import android.view.View
import com.evvorio.android.smooz_app.free.R

/**
 * ダイアログを閉じる ダイアログ終了時に変更がある場合ダイアログを表示する
 */
class CloseClickListener(
    private val dialog: BookmarkEditBottomSheetDialog
): View.OnClickListener {

    override fun onClick(v: View?) {
        // With no changes the dialog closes at once; otherwise the lambda below dismisses both the
        // prompt and the edit dialog.
        if (dialog.hasChanges) {
            c.a.a.l.a_2(dialog.context).apply {
                e(dialog.context.resources.getString(R.string.discard_changes))
                d(dialog.context.resources.getString(R.string.discard))
                b(dialog.context.resources.getString(R.string.cancel_string))
                d { materialDialog, _ ->
                    materialDialog.dismiss()
                    dialog.dismiss()
                }
                b(DismissDialogListener)
                a(false)
                c()
            }
        } else {
            dialog.dismiss()
        }
    }
}
