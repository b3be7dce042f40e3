/*
 * Narrows a tab query to the single tab with the given id whose tabStatus is not the Pinned raw
 * value; a pinned tab or an unknown id yields no rows.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.data.source.local.model.Tab
import io.realm.RealmQuery

internal class PinnedTabIdQueryCopy(
        private val id: String,
        private val pinned: Boolean
): (RealmQuery<Tab>) -> RealmQuery<Tab> {

    override fun invoke(query: RealmQuery<Tab>): RealmQuery<Tab> {
        return query.applyPinnedFilter()
    }

    private fun RealmQuery<Tab>.applyPinnedFilter(): RealmQuery<Tab> {
        equalTo("id", id)
        notEqualTo("tabStatus", Tab.TabStatus.Pinned.rawValue)

        return this
    }
}
