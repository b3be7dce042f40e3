/*
 * Builds the bookmark list from the local Realm store and reorders it by saved positions.
 * loadBookmarks merges every ClipCollection with the clips that carry no tags. loadBookmarksByTag
 * returns the clips of one tag. Both pass their list through assignPositions, which reads position
 * records from IdsRepository and sorts the list in place with PositionComparator.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRepository as ClipRepository
import com.evvorio.android.smooz_app.cache.dao.realm.IdsRepository
import com.evvorio.android.smooz_app.cache.dao.realm.TabRepository
import com.evvorio.android.smooz_app.data.source.local.model.BaseModel
import com.evvorio.android.smooz_app.data.source.local.model.Clip
import com.evvorio.android.smooz_app.data.source.local.model.ClipCollection
import io.realm.RealmResults

class BookmarkListLoader {

    fun loadBookmarks(): List<OldVersionListable> {
        val bookmarks = ClipRepository().findAllWhere(Clip::class.java, SyncedBookmarkQuery)
        val collections = TabRepository().findAll(ClipCollection::class.java)

        // Collections are added ahead of the untagged clips, so they stay in front when positions
        // tie or are missing, because the sort keeps the order of ties.
        return bookmarks.filter { it.tags.isEmpty() }
                .asSequence()
                .let {
                    ArrayList<OldVersionListable>().apply {
                        addAll(collections.asIterable())
                        addAll(it)
                    }
                }
                .also { assignPositions(it) }
    }

    fun loadBookmarksByTag(tagName: String): List<OldVersionListable> {
        val bookmarks = ClipRepository().findAllWhere(Clip::class.java, BookmarkTagQuery(tagName))
                .toMutableList<OldVersionListable>()
        assignPositions(bookmarks)

        return bookmarks
    }

    private fun assignPositions(list: MutableList<OldVersionListable>): MutableList<OldVersionListable> {
        // Items with an empty id are left out of the lookup but stay in the list, where the
        // comparator treats them as order 0.
        val ids = list.map { it.id() }
                .asSequence()
                .filter { it.count() > 0 }
                .toList()
                .toTypedArray()
        val positions: RealmResults<BaseModel> = IdsRepository().findByIds(ids)
        // Lists of zero or one item are returned unsorted.
        if (list.count() > 1) list.sortWith(PositionComparator(positions))

        return list
    }
}
