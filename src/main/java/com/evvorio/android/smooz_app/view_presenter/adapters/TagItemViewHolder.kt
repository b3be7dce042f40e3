/*
 * Holds one row of a tag picker, which shows either a named tag or the plain bookmark entry; a
 * checked icon replaces the folder icon to mark selection. Binds record the tag (null for the
 * bookmark entry), set the check state and indent tag rows. A tap always checks this row, then
 * reports onTagSelected with the tag, or onUnselect for the bookmark entry. Unchecking other rows
 * is left to callers through clearSelection.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.afollestad.sectionedrecyclerview.SectionedViewHolder
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.data.source.local.model.ClipCollection
import com.evvorio.android.smooz_app.free.R

class TagItemViewHolder(
    private val context: Context,
    private val view: View,
    private val onSelect: (() -> Unit)?,
    private val onUnselect: (() -> Unit)?,
    private val onTagSelected: ((ClipCollection) -> Unit)?
) : SectionedViewHolder(view), View.OnClickListener {
    /**
     * Null for the bookmark entry, which sends taps to onUnselect instead of onTagSelected.
     */
    private var tag: ClipCollection? = null
    init {
        view.setOnClickListener(this)
    }

    private fun updateCheckState(checked: Boolean) {
        if (checked) {
            view.findViewById<ImageView>(ViewIds.folderImageView).visibility = View.GONE
            view.findViewById<ImageView>(ViewIds.folderCheckedImageView).visibility = View.VISIBLE
        } else {
            view.findViewById<ImageView>(ViewIds.folderImageView).visibility = View.VISIBLE
            view.findViewById<ImageView>(ViewIds.folderCheckedImageView).visibility = View.GONE
        }
    }

    fun clearSelection() {
        updateCheckState(false)
    }

    fun bindTag(tag: ClipCollection, checked: Boolean) {
        this.tag = tag

        val textView = view.findViewById<TextView>(ViewIds.tagTextView)
        textView.text = tag.tag

        updateCheckState(checked)

        // Tag rows are indented further than the bookmark entry. For example, a dimension of 48 px
        // gives a start margin of 88 px, because the added 40 is raw pixels.
        val margin = context.resources.getDimensionPixelSize(R.dimen.snackbar_copy_link_action_height) + 40
        setSectionMargin(margin)
    }

    fun bindBookmark(checked: Boolean) {
        this.tag = null

        val textView = view.findViewById<TextView>(ViewIds.tagTextView)
        textView.text = context.resources.getText(R.string.bookmark)

        updateCheckState(checked)

        setSectionMargin(0)
    }

    override fun onClick(v: View) {
        // onSelect runs before the row is checked, so a callback that clears every row's selection
        // still leaves this row marked.
        onSelect?.invoke()
        updateCheckState(true)

        val selectedTag = tag
        if (selectedTag != null) {
            onTagSelected?.invoke(selectedTag)
        } else {
            onUnselect?.invoke()
        }
    }

    private fun setSectionMargin(margin: Int) {
        val linearLayout: ConstraintLayout = view.findViewById(ViewIds.constraintLayoutFolderSection)
        val layoutParams = linearLayout.layoutParams
                                as ConstraintLayout.LayoutParams
        layoutParams.marginStart = margin
        view.findViewById<ConstraintLayout>(ViewIds.constraintLayoutFolderSection).layoutParams =
            layoutParams
    }
}
