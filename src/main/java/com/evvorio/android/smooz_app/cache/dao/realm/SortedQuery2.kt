/*
 * Returns every CurrentlySetQuickAccess record from the given or default Realm, ordered by one
 * field and one direction.
 */
package com.evvorio.android.smooz_app.cache.dao.realm

import com.evvorio.android.smooz_app.data.source.local.model.CurrentlySetQuickAccess
import io.realm.RealmResults
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.Sort

class SortedQuery2(realm: Realm = Realm.getDefaultInstance()) : RealmRepository(realm) {

    fun sortBy(fieldName: String, sort: Sort): RealmResults<CurrentlySetQuickAccess> {
        return findAllWhere(CurrentlySetQuickAccess::class.java) { query -> applySort(query, fieldName, sort) }
    }

    private fun applySort(query: RealmQuery<CurrentlySetQuickAccess>, fieldName: String?, sort: Sort?): RealmQuery<CurrentlySetQuickAccess> {
        // Sorting is applied only when both the field name and the direction are given; otherwise
        // the query is returned unchanged.
        if (fieldName != null && sort != null) {
            query.sort(fieldName, sort)
        }

        return query
    }
}
