/*
 * Narrows a clip query to clips whose sync state is clean, added or modified, sorted by updatedAt
 * with the newest first. Because the object holds no state, one instance serves every
 * loadBookmarks call.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.data.source.local.model.Clip
import io.realm.RealmQuery
import io.realm.Sort

internal object SyncedBookmarkQuery : (RealmQuery<Clip>) -> RealmQuery<Clip> {

    override fun invoke(query: RealmQuery<Clip>): RealmQuery<Clip> {
        return query.applySyncFilter()
    }

    private fun RealmQuery<Clip>.applySyncFilter(): RealmQuery<Clip> {
        `in`("syncState", arrayOf(SyncStatus.CLEAN.rawValue, SyncStatus.ADD.rawValue, SyncStatus.MODIFIED.rawValue))
        sort("updatedAt", Sort.DESCENDING)
        return this
    }
}
