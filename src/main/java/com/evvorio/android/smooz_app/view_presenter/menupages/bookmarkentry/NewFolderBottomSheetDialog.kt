/*
 * Bottom sheet for creating a folder, shown with a fixed peek height and no swipe-to-hide. Its
 * layout is accepted only as a View: setContentView stores it and wires the back button, onCreate
 * wires the outside-touch keyboard hider and the save button, and show reads the stored view's
 * parent to size the sheet. The onSave and onCancel callbacks are internal, readable by the
 * listeners that receive this dialog.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.data.source.local.model.ClipCollection
import com.evvorio.android.smooz_app.free.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 保存・キャンセルのダイアログを所定の大きさで表示する
 */
class NewFolderBottomSheetDialog(
    context: Context, internal val onSave: ((ClipCollection?) -> Unit)?,
    internal val onCancel: (() -> Unit)?): BottomSheetDialog(context, R.style.AppTheme_MenuDialog) {

    /**
     * Set by setContentView(View); calling show before that call throws because this lateinit
     * property is still unset.
     */
    private lateinit var contentView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 画面の範囲外をタッチするとフォーカスが外れ、Softキーボードが隠れる
        findViewById<ConstraintLayout>(ViewIds.constraintLayout)!!
            .setOnTouchListener(SoftKeyboardHider(this))
        // 保存ボタンクリック時の振る舞いの登録
        findViewById<ImageButton>(ViewIds.doneImageView)!!
            .setOnClickListener(SaveBookmarkClickListener(this))
    }

    override fun setContentView(contentView: View) {
        super.setContentView(contentView)
        this.contentView = contentView
        // 戻るボタンクリック時の振る舞いの登録
        findViewById<ImageButton>(ViewIds.backImageView)!!
            .setOnClickListener(CancelClickListener(this))
    }

    // ダイアログの高さを所定の大きさに設定
    override fun show() {
        // The sheet behavior belongs to the view's parent container, so contentView must already
        // be attached by setContentView.
        val behavior = BottomSheetBehavior.from(contentView.parent as View)
        behavior.setHideable(false)
        behavior.setPeekHeight(
            context.resources.getDimensionPixelSize(R.dimen.bookmark_edit_view_height)
        )
        super.show()
    }

    /**
     * Layout IDs and explicit params are rejected, so contentView is always recorded through the
     * single-argument overload.
     */
    override fun setContentView(layoutResID: Int) {
        throw IllegalStateException(
            "CustomWidthBottomSheetDialog only supports setContentView(View)")
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        throw IllegalStateException(
            "CustomWidthBottomSheetDialog only supports setContentView(View)")
    }
}
