/*
 * Shows a mixed list of bookmarks and tags in a RecyclerView, with rows built by
 * BookmarkListLoader and rebuilt whenever one of three Realm queries changes. The three queries
 * cover all clips, all tags and position rows. Each result set is held in a field and watched by a
 * RealmChangeListener wrapper that stores the new results, reloads items and redraws the whole
 * list. Clip changes also go to onBookmarkResults. The owner calls registerListeners to start
 * updates and unregisterListeners to stop them, and both use the same listener instances.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.bookmark.AccountCacheRepository
import com.evvorio.android.smooz_app.bookmark.BookmarkListLoader
import com.evvorio.android.smooz_app.bookmark.BookmarkPositionWriter
import com.evvorio.android.smooz_app.bookmark.BookmarkSyncRepository
import com.evvorio.android.smooz_app.bookmark.OldVersionListable
import com.evvorio.android.smooz_app.bookmark.TagRepository
import com.evvorio.android.smooz_app.data.source.local.model.Clip
import com.evvorio.android.smooz_app.data.source.local.model.ClipCollection
import com.evvorio.android.smooz_app.data.source.local.model.BaseModel
import com.evvorio.android.smooz_app.data.source.remote.clips.ClipClient
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.view_presenter.adapters.BookmarkItemViewHolder
import io.realm.RealmChangeListener
import io.realm.RealmResults

class BookmarkAdapter
constructor(
        private val onBookmarkResults: (RealmResults<Clip>) -> Unit,
        private val onItemClick: (View, String?, String?) -> Unit,
        private val onItemLongClick: (View, OldVersionListable, Int) -> Unit) : RecyclerView.Adapter<BookmarkItemViewHolder>() {

    private val bookmarkRepository = BookmarkSyncRepository(ClipClient())
    private val tagRepository = TagRepository()
    private val sortedItemsSource = BookmarkListLoader()
    private val extraRepository = BookmarkPositionWriter()
    // Rows shown by the adapter: reloadItems replaces the whole list, and only removeItem shrinks
    // it in place.
    private var items: MutableList<OldVersionListable> = mutableListOf()

    // reloadItems never reads these results and always rebuilds from the loader, so the field only
    // keeps the latest set for later listener calls and getBookmarkCount.
    private val bookmarkListener: (RealmResults<Clip>) -> Unit = {
        bookmarkList = it
        reloadItems()
        notifyDataSetChanged()
    }

    private val tagListener: (RealmResults<ClipCollection>) -> Unit = {
        tagList = it
        reloadItems()
        notifyDataSetChanged()
    }

    private val tagBookmarkListener: (RealmResults<BaseModel>) -> Unit = {
        mixedList = it
        reloadItems()
        notifyDataSetChanged()
    }

    // The wrappers are kept in fields because removeChangeListener must get the same instance that
    // was added, and a new wrapper would leave the old one attached.
    private val bookmarkResultsChangeListener = RealmChangeListener<RealmResults<Clip>> { onBookmarkResults(it) }
    private val bookmarkChangeListener = RealmChangeListener<RealmResults<Clip>> { bookmarkListener(it) }
    private val tagChangeListener = RealmChangeListener<RealmResults<ClipCollection>> { tagListener(it) }
    private val mixedChangeListener = RealmChangeListener<RealmResults<BaseModel>> { tagBookmarkListener(it) }

    private var bookmarkList = bookmarkRepository.getAllClips()
    private var tagList = tagRepository.findAll()
    private var mixedList = extraRepository.queryPositions()

    private fun registerBookmarkListeners() {

        // Both clip listeners are attached only while the clip results' realm is open.
        val isClosed = bookmarkList.realm.isClosed

        if (!isClosed) {
            bookmarkList.addChangeListener(bookmarkResultsChangeListener)
            bookmarkList.addChangeListener(bookmarkChangeListener)
        }
    }

    private fun registerMixedListeners() {
        mixedList.addChangeListener(mixedChangeListener)
    }

    private fun registerTagListeners() {
        // Skipped when the bookmark list's realm is already closed
        val isClosed = bookmarkList.realm.isClosed

        if (!isClosed) {
            tagList.addChangeListener(tagChangeListener)
        }
    }

    private fun unregisterBookmarkListeners() {
        bookmarkList.removeChangeListener(bookmarkResultsChangeListener)
        bookmarkList.removeChangeListener(bookmarkChangeListener)
    }

    private fun unregisterMixedListeners() {
        mixedList.removeChangeListener(mixedChangeListener)
    }

    private fun unregisterTagListeners() {
        tagList.removeChangeListener(tagChangeListener)
    }

    private fun reloadItems() {
        items = sortedItemsSource.loadBookmarks().toMutableList()
    }

    // Runs after the property initializers above it, so sortedItemsSource and items already exist;
    // placed before the items declaration, its result would be overwritten by the empty list.
    init {
        reloadItems()
    }

    override fun onBindViewHolder(holder: BookmarkItemViewHolder, position: Int) {
        val bId = items[position]

        // Rows that are neither Clip nor ClipCollection are left unbound.
        when (bId) {
            is Clip -> {
                holder.bindBookmark(bId, position)
            }
            is ClipCollection -> {
                holder.bindTag(bId, position)
            }
        }
    }

    fun registerListeners() {
        registerBookmarkListeners()
        registerTagListeners()
        registerMixedListeners()
    }

    fun unregisterListeners() {
        unregisterBookmarkListeners()
        unregisterTagListeners()
        unregisterMixedListeners()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookmarkItemViewHolder {
        // One layout serves every row, so viewType is ignored and the bind call picks the bookmark
        // or tag form.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.bookmark_list_item, parent, false)
        return BookmarkItemViewHolder(view, onItemClick, onItemLongClick)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    suspend fun delete(clipId: String) {
        // With no cached account nothing is deleted, and items and the view are not touched here
        // in either case.
        val account = AccountCacheRepository.getAccount() ?: return
        bookmarkRepository.deleteClip(account.token, clipId)
    }

    fun removeItem(position: Int) {
        // The removal is local only, and the next change notification replaces items from the
        // loader.
        items.removeAt(position)
        notifyItemRemoved(position)
        notifyDataSetChanged()
    }

    fun getBookmarkCount(): Int {
        // Counts the Realm clip results, which can differ from items, the rows actually shown.
        return bookmarkList.size
    }

    fun onTagSelected(tag: ClipCollection) {
        bookmarkRepository.deleteByTagName(tag.tag)
    }
}
