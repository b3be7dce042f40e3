/*
 * Builds quick-access entries as Realm results sorted ascending on the "order" field, using
 * SortedQuery2 for the query.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.cache.dao.realm.SortedQuery2
import com.evvorio.android.smooz_app.data.source.local.model.CurrentlySetQuickAccess
import io.realm.RealmResults
import io.realm.Sort

class ClipOrderQuery {

    fun query(): RealmResults<CurrentlySetQuickAccess> {
        return SortedQuery2().sortBy("order", Sort.ASCENDING)
    }
}
