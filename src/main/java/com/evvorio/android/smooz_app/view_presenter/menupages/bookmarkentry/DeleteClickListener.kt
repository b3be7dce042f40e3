/*
 * Asks for confirmation before deleting the bookmark being edited. On confirm it closes the prompt
 * and launches a coroutine in the editor's scope that deletes the clip through the repository and
 * then runs the editor's onSave callback. It then dismisses the editor without waiting for that
 * coroutine.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.free.R
import kotlinx.coroutines.launch

/**
 * 削除ボタンのクリックリスナ
 */
class DeleteClickListener(private val dialog: BookmarkEditBottomSheet): View.OnClickListener {

    override fun onClick(v: View?) {
        // アイテムの削除前に削除確認ダイアログを表示する
        MaterialDialog.Builder(dialog.context)
            .apply {
                content(dialog.context.resources.getString(R.string.delete_confirm))
                positiveText(dialog.context.resources.getString(R.string.delete_item))
                negativeText(dialog.context.resources.getString(R.string.cancel_string))
                onPositive { materialDialog, _ ->
                    materialDialog.dismiss()
                    dialog.launch {
                        // Without a cached account nothing is deleted and onSave is not called.
                        AccountCacheRepository.getAccount()?.let {
                            // アカウントを取得出来た場合のみ同期リポジトリに渡す
                            dialog.repository.deleteClip(it.token, dialog.bookmark.id)
                            dialog.onSave?.invoke()
                        }
                    }
                    dialog.dismiss()
                }
                onNegative(CancelDialogListener)
                // Back presses and outside taps cannot close this prompt, so the user must choose
                // delete or cancel.
                cancelable(false)
                show()
            }
    }
}
