/*
 * Narrows a tab query to tabs whose position is at least from. The bound is inclusive, so from = 3
 * matches positions 3, 4 and every higher one.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.data.source.local.model.Tab
import io.realm.RealmQuery

internal class PositionFromQuery(
        private val items: List<Any?>,
        private val from: Int
) : (RealmQuery<Tab>) -> RealmQuery<Tab> {

    override fun invoke(query: RealmQuery<Tab>): RealmQuery<Tab> {
        return query.applyPositionFilter()
    }

    private fun RealmQuery<Tab>.applyPositionFilter(): RealmQuery<Tab> {
        greaterThanOrEqualTo("position", from)
        return this
    }
}
