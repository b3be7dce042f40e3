package com.evvorio.android.smooz_app.cache.dao.realm

import com.evvorio.android.smooz_app.bookmark.SyncStatus
import com.evvorio.android.smooz_app.data.source.local.model.Clip
import io.realm.RealmQuery

/**
 * Filter by SyncState.
 *
 * @property syncState Filter value.
 */
internal class SyncStateFilter(private val syncState: SyncStatus) : (RealmQuery<Clip>) -> RealmQuery<Clip> {
    /**
     * Being a function type, an instance can be passed directly as the filter argument of
     * findAllWhere or findFirstWhere.
     */
    override fun invoke(query: RealmQuery<Clip>): RealmQuery<Clip> {
        return applySyncStateFilter(query)
    }

    /**
     * Apply SyncState filter.
     *
     * @param query [RealmQuery] to apply filter to.
     * @return [RealmQuery]
     */
    private fun applySyncStateFilter(query: RealmQuery<Clip>): RealmQuery<Clip> {
        // Matches on the enum's raw value stored in syncState, not on the enum itself.
        return query.equalTo("syncState", syncState.rawValue)
    }
}
