package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

import android.view.View
import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.free.R
import kotlinx.coroutines.launch

/**
 * 削除ボタンのクリックリスナ
 */
class DeleteClickListener(private val dialog: BookmarkEditBottomSheetDialog): View.OnClickListener {

    override fun onClick(v: View?) {
        // アイテムの削除前に削除確認ダイアログを表示する
        c.a.a.l.a_2(dialog.context)
            .apply {
                e(dialog.context.resources.getString(R.string.delete_confirm))
                d(dialog.context.resources.getString(R.string.delete_item))
                b(dialog.context.resources.getString(R.string.cancel_string))
                d { materialDialog, _ ->
                    materialDialog.dismiss()
                    // The prompt is already closed; dismiss() below does not wait for this
                    // coroutine.
                    dialog.launch {
                        AccountCacheRepository.getAccount()?.let {
                            // アカウントを取得出来た場合のみ同期リポジトリに渡す
                            dialog.syncRepository.sync(it.token, dialog.clipCollection.items)
                            // Reached only when an account exists, after sync returns.
                            dialog.onDone?.invoke()
                        }
                    }
                    dialog.dismiss()
                }
                b(CancelDialogListener)
                a(false)
                c()
            }
    }
}
