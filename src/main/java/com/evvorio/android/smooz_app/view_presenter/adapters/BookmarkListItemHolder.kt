/*
 * Shows one row of a sectioned list, which is either a bookmark (Clip) or a folder
 * (ClipCollection), in a single layout that switches between an untagged and a tagged section.
 * bindBookmark or bindTag must run before any tap, because onClick and updateCheckState read the
 * lateinit listable they set. Selection is kept in the holder: a tap flips it, swaps the normal
 * icon for a checked one, and then passes the listable to onItemClick. The extra action image
 * hands the holder to selectionCallback, on touch-down for bookmarks and on click for folders.
 */
package com.evvorio.android.smooz_app.view_presenter.adapters

import android.view.MotionEvent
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
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Both callbacks are nullable, and a null callback skips its notification without any error.
 */
class BookmarkListItemHolder(internal val listItemView: View, private val onItemClick: ((listable: OldVersionListable) -> Unit)?, private val selectionCallback: ((BookmarkListItemHolder) -> Unit)?) : SectionedViewHolder(listItemView), View.OnClickListener {

    /**
     * Starts as the value passed to a bind method and is then only flipped in onClick; the new
     * value is not reported anywhere except through the icons.
     */
    private var selected: Boolean = false
    private var url: String = ""
    /**
     * Reading this before bindBookmark or bindTag has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bookmarkOldVersionListable: OldVersionListable
    private var tag: ClipCollection? = null

    init {
        listItemView.setOnClickListener(this)
    }

    private fun updateCheckState() {
        // The when has no else branch, so a listable that is neither ClipCollection nor Clip
        // leaves both icon pairs as they were.
        when (bookmarkOldVersionListable) {
            is ClipCollection -> {
                if (selected) {
                    listItemView.findViewById<ImageView>(ViewIds.folderImageView).visibility = View.GONE
                    listItemView.findViewById<ImageView>(ViewIds.folderCheckedImageView).visibility = View.VISIBLE
                } else {
                    listItemView.findViewById<ImageView>(ViewIds.folderImageView).visibility = View.VISIBLE
                    listItemView.findViewById<ImageView>(ViewIds.folderCheckedImageView).visibility = View.GONE
                }
            }
            is Clip -> {
                if (selected) {
                    listItemView.findViewById<CircleImageView>(ViewIds.faviconImageView).visibility = View.GONE
                    listItemView.findViewById<ImageView>(ViewIds.faviconCheckedImageView).visibility = View.VISIBLE
                } else {
                    listItemView.findViewById<CircleImageView>(ViewIds.faviconImageView).visibility = View.VISIBLE
                    listItemView.findViewById<ImageView>(ViewIds.faviconCheckedImageView).visibility = View.GONE
                }
            }
        }
    }

    /**
     * The state is flipped and redrawn before the callback runs, so the callback sees the row
     * already updated. For example, a row bound with selected=false shows the checked icon after
     * one tap and the plain icon again after a second tap.
     */
    override fun onClick(v: View) {
        selected = !selected
        updateCheckState()
        onItemClick?.invoke(bookmarkOldVersionListable)
    }

    fun bindBookmark(bookmark: Clip, selected: Boolean) {

        this.selected = selected
        bookmarkOldVersionListable = bookmark
        // Both sections are set on every bind because a recycled holder may last have shown a
        // folder.
        listItemView.findViewById<ConstraintLayout>(ViewIds.tagged_section).visibility = View.GONE
        listItemView.findViewById<ConstraintLayout>(ViewIds.untagged_section).visibility = View.VISIBLE
        listItemView.findViewById<TextView>(ViewIds.title).text = bookmark.title

        updateCheckState()

        url = bookmark.url
        FaviconRequester().load(url, TagFaviconLoader(this))
        // Clears the click listener that bindTag may have left on a recycled view, so bookmarks
        // react only through the touch listener below.
        listItemView.findViewById<ImageView>(ViewIds.extraActionImageView).setOnClickListener(null)
        listItemView.findViewById<ImageView>(ViewIds.extraActionImageView).setOnTouchListener { _, event ->

            if (event.action == MotionEvent.ACTION_DOWN) {
                selectionCallback?.invoke(this)
            }
            // Returning false does not consume the event, so the view's normal touch and click
            // handling still runs.
            return@setOnTouchListener false
        }

    }

    fun bindTag(tag: ClipCollection, selected: Boolean) {

        this.selected = selected
        this.bookmarkOldVersionListable = tag
        listItemView.findViewById<ConstraintLayout>(ViewIds.tagged_section).visibility = View.VISIBLE
        listItemView.findViewById<ConstraintLayout>(ViewIds.untagged_section).visibility = View.GONE

        updateCheckState()

        listItemView.findViewById<TextView>(ViewIds.tagTextView).text = tag.tag
        this.tag = tag

        // Removes the touch listener that bindBookmark may have installed, so a folder row fires
        // selectionCallback only once per tap.
        listItemView.findViewById<ImageView>(ViewIds.extraActionImageView).setOnTouchListener(null)
        listItemView.findViewById<ImageView>(ViewIds.extraActionImageView).setOnClickListener {
            selectionCallback?.invoke(this)
        }

    }
}
