/*
 * Shows bookmarks (Clip) and tag groups (ClipCollection) together in one editable list, with
 * selection, reordering and deletion. Rows come from BookmarkListLoader, narrowed by tag when a
 * search query is given. A live Realm query over all clips reloads the rows and redraws once
 * addListeners has registered its listener. Selection is kept in selectedItems and checked on each
 * bind. Callers should pair addListeners with removeListeners and addHistoryListener with
 * removeHistoryListener, and call saveOrder after moveItem so the order is stored.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvorio.android.smooz_app.bookmark.BookmarkListLoader
import com.evvorio.android.smooz_app.bookmark.BookmarkPositionWriter
import com.evvorio.android.smooz_app.bookmark.BookmarkSyncRepository
import com.evvorio.android.smooz_app.bookmark.OldVersionListable
import com.evvorio.android.smooz_app.bookmark.TagRepository
import com.evvorio.android.smooz_app.data.source.local.model.Clip
import com.evvorio.android.smooz_app.data.source.local.model.ClipCollection
import com.evvorio.android.smooz_app.data.source.remote.clips.ClipClient
import com.evvorio.android.smooz_app.free.R
import com.evvorio.android.smooz_app.view_presenter.adapters.BookmarkListItemHolder
import io.realm.RealmResults

class BookmarkEditAdapter(
    private val searchQuery: String?,
    private val bookmarksListener: (RealmResults<Clip>) -> Unit,
    private val onItemClick: (OldVersionListable) -> Unit,
    private val holderListener: (BookmarkListItemHolder) -> Unit
) : RecyclerView.Adapter<BookmarkListItemHolder>() {

    /**
     * The rows in display order; loadItems replaces this list entirely, so moves not yet stored
     * with saveOrder are lost on the next reload.
     */
    private var items = mutableListOf<OldVersionListable>()

    private val bookmarkRepository = BookmarkSyncRepository(ClipClient())
    private val historyRepository = TagRepository()

    private val listProvider = BookmarkListLoader()
    private val listSaver = BookmarkPositionWriter()

    /**
     * Selected rows; toggleSelection and selectAll keep at most one entry per item, and membership
     * is tested with equals.
     */
    internal val selectedItems: MutableList<OldVersionListable> = mutableListOf()

    /**
     * getBookmarkCount reads the size of this query, which can differ from the number of rows
     * shown in items.
     */
    private var bookmarkResults: RealmResults<Clip> = bookmarkRepository.getAllClips()
    internal var historyResults: RealmResults<ClipCollection> = historyRepository.findAll()


    //region Listener
    private val bookmarkResultsListener: (RealmResults<Clip>) -> Unit = {
        bookmarkResults = it
        loadItems()
        notifyDataSetChanged()
    }

    /**
     * The adapter hands itself to this handler; it only runs once addHistoryListener has
     * registered it.
     */
    private val historyResultsListener: (RealmResults<ClipCollection>) -> Unit = FolderResultsHandler(this)
    //endregion

    init {
        // Fills the rows at construction so getItemCount is correct before any change listener
        // fires.
        loadItems()
    }

    internal fun loadItems() {
        // When a query is present, the tag-filtered list is used and the early return skips the
        // full load below.
        searchQuery?.let {
            items = listProvider.loadBookmarksByTag(searchQuery) as MutableList<OldVersionListable>
            return
        }
        items = listProvider.loadBookmarks() as MutableList<OldVersionListable>
    }

    override fun getItemCount(): Int = items.size

    fun deleteSelected() {
        // Splits the mixed selection by type: clips are deleted by id and collections by tag name,
        // and mapNotNull drops entries whose id or tag is null.
        val bookmarkListItems: MutableList<String> = selectedItems.filterIsInstance<Clip>()
            .mapNotNull { it.id }
            .toMutableList()
        val historyItems = selectedItems.filterIsInstance<ClipCollection>()
            .mapNotNull { it.tag }
            .toMutableList()
        // This method does not reload items or notify the adapter itself.
        bookmarkRepository.deleteClips(*bookmarkListItems.toTypedArray())
        bookmarkRepository.deleteByTagNames(*historyItems.toTypedArray())
        // Cleared after deleting so removed objects are not left in the selection.
        selectedItems.clear()
    }

    fun getBookmarkCount(): Int = bookmarkResults.size

    /**
     * Returns the adapter's own mutable list, so callers see its changes and can change it.
     */
    fun getSelectedItems() = selectedItems

    fun saveOrder() {
        listSaver.savePositions(items)
    }

    fun selectAll() {
        selectedItems.clear()
        selectedItems.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Removes first, then inserts at the target index: with [A, B, C], moveItem(0, 2) gives [B, C]
     * and then [B, C, A]. No notify call is made here.
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        val item = items.removeAt(fromPosition)
        items.add(toPosition, item)
    }

    override fun onBindViewHolder(holder: BookmarkListItemHolder, position: Int) {
        val item = items[position]
        // A row shows as selected when an equal item is in selectedItems.
        val isSelected = selectedItems.contains(item)
        // Only these two types are bound; a row of any other type keeps whatever the recycled
        // holder last showed.
        when (item) {
            is Clip -> holder.bindBookmark(item, isSelected)
            is ClipCollection -> holder.bindTag(item, isSelected)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BookmarkListItemHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.bookmark_edit_list_item, parent, false)
        return BookmarkListItemHolder(view, onItemClick, holderListener)
    }

    fun toggleSelection(item: OldVersionListable) {
        // The first tap adds an item and the second removes it; the caller redraws the row, since
        // no notify is made here.
        val index = selectedItems.indexOf(item)
        if (index == -1) {
            selectedItems.add(item)
        } else {
            selectedItems.removeAt(index)
        }
    }

    fun addListeners() {
        // Registers both the caller's callback and the internal reload, so a data change reaches
        // both.
        bookmarkResults.addChangeListener(bookmarksListener)
        bookmarkResults.addChangeListener(bookmarkResultsListener)
    }

    fun removeListeners() {
        // Removes the same two listeners that addListeners registered.
        bookmarkResults.removeChangeListener(bookmarksListener)
        bookmarkResults.removeChangeListener(bookmarkResultsListener)
    }

    fun addHistoryListener() {

        historyResults.addChangeListener(historyResultsListener)
    }

    fun removeHistoryListener() {
        historyResults.removeChangeListener(historyResultsListener)
    }


}
