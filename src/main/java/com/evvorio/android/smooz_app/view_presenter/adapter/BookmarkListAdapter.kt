/*
 * Shows the bookmarks stored under one tag as RecyclerView rows. It rebuilds its list from
 * loadBookmarksByTag when created and again whenever the tag's clip query or the stored positions
 * query reports a change. Realm listeners are attached only by addListeners and detached only by
 * removeListeners, so the caller must pair these calls with the view's lifetime. Each clip change
 * also reaches the optional onBookmarksChanged callback. syncAccount deletes the tag's clips
 * through the remote repository using the cached account token.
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
import com.evvorio.android.smooz_app.data.source.local.model.BaseModel
import com.evvorio.android.smooz_app.data.source.local.model.Clip
import com.evvorio.android.smooz_app.data.source.remote.clips.ClipClient
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.view_presenter.adapters.BookmarkItemViewHolder
import io.realm.RealmChangeListener
import io.realm.RealmResults

class BookmarkListAdapter(
    private val tagName: String,
    private val onBookmarksChanged: ((RealmResults<Clip>) -> Unit)?,
    private val onItemClick: ((view: View, url: String?, title: String?) -> Unit)?,
    private val onItemLongClick: ((view: View, bookmark: OldVersionListable, itemPosition: Int) -> Unit)?
) : RecyclerView.Adapter<BookmarkItemViewHolder>() {
    private val repository = BookmarkSyncRepository(ClipClient())
    private val tagRepository = BookmarkListLoader()
    private val folderRepository = BookmarkPositionWriter()
    private var items = mutableListOf<OldVersionListable>()

    // Keeps the latest results, then rebuilds the item list
    private val bookmarkListener = { results: RealmResults<Clip> ->
        bookmarkList = results
        reloadItems()
        notifyDataSetChanged()
    }

    /**
     * Does the same as bookmarkListener for the positions query: it stores the results, rebuilds
     * the list, then redraws every row.
     */
    private val folderListener = { results: RealmResults<BaseModel> ->
        folderList = results
        reloadItems()
        notifyDataSetChanged()
    }

    /**
     * This is null when no callback was given, and the add and remove helpers then skip it.
     */
    private val bookmarksChangedRealmListener = onBookmarksChanged?.let { RealmChangeListener<RealmResults<Clip>>(it) }
    private val bookmarkRealmListener = RealmChangeListener<RealmResults<Clip>>(bookmarkListener)
    private val folderRealmListener = RealmChangeListener<RealmResults<BaseModel>>(folderListener)

    private fun addBookmarkListeners() {
        // Listeners are added only while the realm is open, and both add helpers test the realm of
        // the clip query.
        if (!bookmarkList.realm.isClosed) {
            bookmarksChangedRealmListener?.let { bookmarkList.addChangeListener(it) }
            bookmarkList.addChangeListener(bookmarkRealmListener)
        }
    }

    private fun addFolderListener() {
        if (!bookmarkList.realm.isClosed) {
            folderList.addChangeListener(folderRealmListener)
        }
    }

    private fun removeBookmarkListeners() {
        bookmarksChangedRealmListener?.let { bookmarkList.removeChangeListener(it) }
        bookmarkList.removeChangeListener(bookmarkRealmListener)
    }

    private fun removeFolderListener() {
        folderList.removeChangeListener(folderRealmListener)
    }

    private fun reloadItems() {
        // Replaces the whole list with a fresh load, so the Realm results handed to the listeners
        // are only kept, not read here.
        items = tagRepository.loadBookmarksByTag(tagName).toMutableList()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Changes only the local list, so the next reload brings the row back if the stored data still
     * holds it. The position must lie between 0 and size minus 1, or removeAt throws.
     */
    fun removeItem(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
        notifyDataSetChanged()
    }

    /**
     * Both queries run during construction, before the init block below. That block is placed
     * last, so every field is set when the first list loads.
     */
    private var bookmarkList: RealmResults<Clip> = repository.getClipsByTag(tagName)
    private var folderList: RealmResults<BaseModel> = folderRepository.queryPositions()
    fun addListeners() {
        addBookmarkListeners()
        addFolderListener()
    }

    fun removeListeners() {
        removeBookmarkListeners()
        removeFolderListener()
    }

    override fun onBindViewHolder(holder: BookmarkItemViewHolder, position: Int) {
        val item = items[position]
        // Only Clip items are bound, and the holder also receives the row position.
        if (item is Clip)
            holder.bindBookmark(item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookmarkItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.bookmark_list_item, parent, false)
        return BookmarkItemViewHolder(view, onItemClick , onItemLongClick)
    }

    /**
     * Does nothing when no account is cached. As a suspend function, it must be called from a
     * coroutine.
     */
    suspend fun syncAccount(tag: String) {
        AccountCacheRepository.getAccount()?.let {
            repository.deleteClip(it.token, tag)
        }
    }

    init {
        reloadItems()
    }
}
