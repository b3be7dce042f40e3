/*
 * Holds one row of a sectioned bookmark list, which shows either a bookmark or a tag by switching
 * between two layout sections. Each bind fills the visible section, records what a row tap should
 * report, and installs a new extra-action listener that captures the bound item and position. The
 * holder is the row's own click listener, so every tap reaches onClick, which reports the most
 * recently recorded URL and tag name.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.afollestad.sectionedrecyclerview.SectionedViewHolder
import com.evvorio.android.smooz_app.ViewIds
import com.evvorio.android.smooz_app.bookmark.OldVersionListable
import com.evvorio.android.smooz_app.data.source.local.model.Clip
import com.evvorio.android.smooz_app.data.source.local.model.ClipCollection
import com.evvorio.android.smooz_app.migration.FaviconRequester

/**
 * @param onTagClick Nullable callback invoked with the clicked view, the bookmark URL and the tag name.
 */
class BookmarkItemViewHolder(
    internal val listItemView: View,
    private val onTagClick: ((view: View,
                              url: String?,
                              tag: String?) -> Unit)?,
    internal val onExtraAction: ((view: View,
                                  item: OldVersionListable,
                                  index: Int) -> Unit)?
) : SectionedViewHolder(listItemView), View.OnClickListener {

    /**
     * Set only by bindBookmark and empty until then; passed to onTagClick on row taps.
     */
    private var url: String = ""

    /**
     * Non-null only after bindTag; bindBookmark resets it, so taps on a bookmark row report a null
     * tag name.
     */
    private var tag: ClipCollection? = null

    init {
        listItemView.setOnClickListener(this)
    }

    fun bindBookmark(bookmark: Clip, position: Int) {
        listItemView.findViewById<ConstraintLayout>(ViewIds.tagged_section).visibility = View.GONE
        listItemView.findViewById<ConstraintLayout>(ViewIds.untagged_section).visibility = View.VISIBLE
        listItemView.findViewById<TextView>(ViewIds.title).text = bookmark.title

        url = bookmark.url
        tag = null
        FaviconRequester().load(url, BookmarkFaviconLoader(this) )
        // Replaced on every bind so the listener carries this item and position, and a recycled
        // holder never forwards an earlier row's data.
        listItemView.findViewById<ImageView>(ViewIds.extraActionImageView)
            .setOnClickListener(BookmarkExtraActionClickListener(this, bookmark, position))
    }

    fun bindTag(tag: ClipCollection, position: Int) {
        listItemView.findViewById<ConstraintLayout>(ViewIds.tagged_section).visibility = View.VISIBLE
        listItemView.findViewById<ConstraintLayout>(ViewIds.untagged_section).visibility = View.GONE
        listItemView.findViewById<TextView>(ViewIds.tagTextView).text = tag.tag
        this.tag = tag
        listItemView.findViewById<ImageView>(ViewIds.extraActionImageView)
            .setOnClickListener(TagExtraActionClickListener(this, tag, position))
    }

    override fun onClick(v: View) {
        onTagClick?.invoke(v, url, tag?.tag)
    }
}
