/*
 * Keeps Clips in CLEAN, ADD or MODIFIED syncState that carry the given tag, with the latest
 * updatedAt first.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.data.source.local.model.Clip
import io.realm.RealmQuery
import io.realm.Sort

class SyncedBookmarksByTagQuery(private val tag: String) : (RealmQuery<Clip>) -> RealmQuery<Clip> {
    override fun invoke(rQuery: RealmQuery<Clip>): RealmQuery<Clip> {
        rQuery.`in`(
            "syncState", arrayOf(
                SyncStatus.CLEAN.rawValue,
                SyncStatus.ADD.rawValue,
                SyncStatus.MODIFIED.rawValue
            )
        )
        // This is a link query through tags, so one matching tag among several is enough.
        rQuery.equalTo("tags.tag", tag)
        rQuery.sort("updatedAt", Sort.DESCENDING)
        return rQuery
    }
}
