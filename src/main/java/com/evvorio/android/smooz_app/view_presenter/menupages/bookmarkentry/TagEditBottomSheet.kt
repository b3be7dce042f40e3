/*
 * Shows a bottom sheet for renaming a collection's tag. The caller passes a content view through
 * setContentView(View), which records it and wires the back button. show() then fixes the sheet at
 * a non-hideable peek height. On creation, the title field is filled with the current tag name,
 * and save renames the tag through TagRepository before dismissing.
 */
package com.evvorio.android.smooz_app.view_presenter.menupages.bookmarkentry

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.bookmark.TagRepository
import com.evvorio.android.smooz_app.data.source.local.model.ClipCollection
import com.evvorio.android.smooz_app.free.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class TagEditBottomSheet(context: Context, private val tag: ClipCollection) : BottomSheetDialog(context, R.style.AppTheme_MenuDialog) {
    /**
     * Set only by setContentView(View), and read by show(), so that call must come first.
     */
    private lateinit var contentView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<EditText>(ViewIds.titleEditText)?.setText(tag.tag, TextView.BufferType.NORMAL)

        // Touching the layout background hides the keyboard; returning true consumes the touch.
        findViewById<ConstraintLayout>(ViewIds.constraintLayout)?.setOnTouchListener { view, motionEvent ->
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
            true
        }

        findViewById<Button>(ViewIds.saveButton)?.setOnClickListener {
            val name = findViewById<EditText>(ViewIds.titleEditText)?.text.toString()
            // Renames from the tag's current name to the edited text.
            TagRepository().renameTag(tag.tag, name)
            dismiss()
        }
    }

    override fun setContentView(contentView: View) {
        super.setContentView(contentView)
        this.contentView = contentView
        // Looked up after super.setContentView, so the view is already attached.
        findViewById<ImageButton>(ViewIds.backImageView)?.setOnClickListener{dismiss()}
    }

    override fun show() {
        val parent = contentView.parent as View
        val bottomSheetBehavior = BottomSheetBehavior.from(parent)
        // Not hideable, so a downward drag settles at the peek height instead of dismissing the
        // sheet.
        bottomSheetBehavior.setHideable(false)
        bottomSheetBehavior.setPeekHeight(context.resources.getDimensionPixelSize(R.dimen.bookmark_edit_view_height))
        super.show()
    }

    override fun setContentView(layoutResId: Int) {
        // The other overloads are refused because show() depends on the recorded contentView.
        throw IllegalStateException("CustomWidthBottomSheetDialog only supports setContentView(View)")
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        throw IllegalStateException("CustomWidthBottomSheetDialog only supports setContentView(View)")
    }
}
