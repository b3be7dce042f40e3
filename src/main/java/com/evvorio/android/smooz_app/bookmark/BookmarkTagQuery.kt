/*
 * Narrows a clip query to clips linked to a tag named exactly tagName whose sync state is clean,
 * added or modified, newest update first. loadBookmarksByTag runs it and then re-sorts the result
 * by saved positions.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.data.source.local.model.Clip
import io.realm.RealmQuery
import io.realm.Sort

internal class BookmarkTagQuery(private val tagName: String) : (RealmQuery<Clip>) -> RealmQuery<Clip> {

    override fun invoke(query: RealmQuery<Clip>): RealmQuery<Clip> {
        return query.applyTagFilter()
    }

    private fun RealmQuery<Clip>.applyTagFilter(): RealmQuery<Clip> {
        equalTo("tags.tag", tagName)
        `in`("syncState", arrayOf(SyncStatus.CLEAN.rawValue, SyncStatus.ADD.rawValue, SyncStatus.MODIFIED.rawValue))
        sort("updatedAt", Sort.DESCENDING)
        return this
    }
}
