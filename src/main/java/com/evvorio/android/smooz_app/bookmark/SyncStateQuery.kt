/*
 * Restricts a Clip query to rows whose syncState is CLEAN, ADD or MODIFIED, ordered by updatedAt
 * with the latest first.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.data.source.local.model.Clip
import io.realm.RealmQuery
import io.realm.Sort

object SyncStateQuery : (RealmQuery<Clip>) -> RealmQuery<Clip> {

    override fun invoke(rQuery: RealmQuery<Clip>): RealmQuery<Clip> {
        // Rows with any other syncState rawValue are excluded.
        rQuery.`in`(
            "syncState", arrayOf(
                SyncStatus.CLEAN.rawValue,
                SyncStatus.ADD.rawValue,
                SyncStatus.MODIFIED.rawValue
            )
        )
        rQuery.sort("updatedAt", Sort.DESCENDING)
        return rQuery
    }

}
