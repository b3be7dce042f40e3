/*
 * Bottom sheet that lists folders in a RecyclerView for the user to pick one. A tap on a folder
 * reaches the adapter callback, which after a short delay passes the folder to onSelect and closes
 * the sheet. The back button calls onClose and closes the sheet. The new-folder button opens
 * NewFolderBottomSheetDialog and hides this sheet; that dialog's save callback forwards the
 * created folder to onSelect, and its cancel callback shows this sheet again. setContentView(View)
 * must run before show.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.data.source.local.model.ClipCollection
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.view_presenter.adapter.FolderSelectAdapter
import com.evvorio.android.smooz_app.view_presenter.adapters.TagItemViewHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 選択時の動作を設定しフォルダの新規作成画面を表示する
 */
class SelectFolderBottomSheetDialog(
    context: Context, private val tags: List<ClipCollection>,
    private val onClose: (() -> Unit)?,
    private val onSelect: ((ClipCollection?) -> Unit)?
): BottomSheetDialog(context, R.style.AppTheme_MenuDialog) {
    /**
     * Bound to the looper of the thread that constructs the dialog, and used only to delay the
     * selection callback.
     */
    private val handler = Handler()
    private lateinit var contentView: View
    /**
     * Kept so refreshVisibleHolders can query which rows are on screen.
     */
    private lateinit var layoutManager: LinearLayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(ViewIds.recyclerView)!!
            .layoutManager = layoutManager

        // The adapter receives refreshVisibleHolders so it can reset selection on the visible
        // rows. The last lambda runs on a pick, and its 300 ms delay keeps the sheet open briefly
        // before onSelect and dismiss run.
        val adapter = FolderSelectAdapter(
            context, tags, ::refreshVisibleHolders
        ) { tag ->
            // 選択後ダイアログを閉じる
            handler.postDelayed({ onSelect?.invoke(tag); dismiss() }, 300)
        }

        findViewById<RecyclerView>(ViewIds.recyclerView)!!.adapter = adapter

        findViewById<ImageButton>(ViewIds.backImageView)!!
            .setOnClickListener {
                onClose?.invoke()
                dismiss()
            }

        findViewById<Button>(ViewIds.newFolderbutton)!!
            .setOnClickListener {
                val newFolderDialog = NewFolderBottomSheetDialog(context, {
                    onSelect?.invoke(it)
                    dismiss()
                }) {
                    show()
                }
                val bottomSheetView = View.inflate(
                    context, R.layout.bookmark_new_folder_bottom_sheet_dialog, null)
                newFolderDialog.setContentView(bottomSheetView)
                newFolderDialog.show()
                // hide rather than dismiss keeps this dialog and its state, so the new folder
                // dialog's cancel callback can show it again.
                hide()
            }
    }

    override fun setContentView(contentView: View) {
        super.setContentView(contentView)
        this.contentView = contentView
    }

    // ダイアログの高さを所定の大きさに設定
    override fun show() {
        val behavior = BottomSheetBehavior.from(contentView.parent as View)
        behavior.setHideable(false)
        behavior.setPeekHeight(
            context.resources.getDimensionPixelSize(R.dimen.bookmark_edit_view_height)
        )
        super.show()
    }

    /**
     * 表示されている行全てに対して選択状態の変更処理を行う
     */
    private fun refreshVisibleHolders() {
        // Only rows between the first and last visible positions are touched; holders scrolled off
        // screen are not reset here.
        for (i in layoutManager.findFirstVisibleItemPosition()..layoutManager.findLastVisibleItemPosition()) {
            val holder = findViewById<RecyclerView>(ViewIds.recyclerView)!!
                .findViewHolderForLayoutPosition(i)
            // Other holder types, and null for positions with no bound holder, are skipped by this
            // check.
            if (holder is TagItemViewHolder) {
                holder.clearSelection()
            }
        }
    }

    override fun setContentView(layoutResID: Int) {
        throw IllegalStateException(
            "CustomWidthBottomSheetDialog only supports setContentView(View)")
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        throw IllegalStateException(
            "CustomWidthBottomSheetDialog only supports setContentView(View)")
    }
}
