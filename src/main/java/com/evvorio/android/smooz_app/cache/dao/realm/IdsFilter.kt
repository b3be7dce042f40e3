package com.evvorio.android.smooz_app.cache.dao.realm

import com.evvorio.android.smooz_app.data.source.local.model.Clip
import io.realm.RealmQuery

/**
 * IN filter by id.
 *
 * @property ids comparison ids in string.
 */
internal class IdsFilter(private val ids: Array<String>) : (RealmQuery<Clip>) -> RealmQuery<Clip> {
    /**
     * Pass it as a query filter to keep only Clips whose id is one of the given ids.
     */
    override fun invoke(query: RealmQuery<Clip>): RealmQuery<Clip> {
        return applyIdsFilter(query)
    }

    /**
     * Apply Ids filter.
     *
     * @param query [RealmQuery] to apply filter to.
     * @return [RealmQuery]
     */
    private fun applyIdsFilter(query: RealmQuery<Clip>): RealmQuery<Clip> {
        // Ids are compared as exact strings; duplicates in the array do not duplicate results.
        return query.`in`("id", ids)
    }
}
