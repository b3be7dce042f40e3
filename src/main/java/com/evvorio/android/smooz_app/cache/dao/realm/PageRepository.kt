/*
 * Looks up tabs in Realm by single fields or by a set of statuses. Each finder adds its conditions
 * inside the inherited findAllWhere and returns the results. Several finders take an optional sort
 * field and order, applied last through applySort. A query stays unsorted unless both of those are
 * given. The status finder also takes an optional caller-supplied filter that runs before the
 * status conditions are added.
 */
package com.evvorio.android.smooz_app.cache.dao.realm

import com.evvorio.android.smooz_app.data.source.local.model.Tab
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.Sort

class PageRepository(realm: Realm = Realm.getDefaultInstance()) : RealmRepository(realm) {

    fun findByUrl(url: String): RealmResults<Tab> {
        return findAllWhere(Tab::class.java) { query ->
            query.equalTo("url", url)
        }
    }

    /**
     * Both sort arguments default to null, so calling with only an id gives unsorted results for
     * that id.
     */
    fun findByIdAndSort(
            id: String,
            sortField: String? = null,
            sortOrder: Sort? = null
    ): RealmResults<Tab> {
        return findAllWhere(Tab::class.java) { query ->
            query.equalTo("id", id)
            applySort(query, sortField, sortOrder)
        }
    }

    fun findByTitle(title: String): RealmResults<Tab> {
        return findAllWhere(Tab::class.java) { query ->
            query.equalTo("title", title)
        }
    }

    fun findByPosition(position: Int): RealmResults<Tab> {
        return findAllWhere(Tab::class.java) { query ->
            query.equalTo("position", position)
        }
    }

    /**
     * Find from tab status.
     *
     * @param tabStatusList tab statuses to query.
     * @return matching tabs.
     */
    fun findByTabStatuses(
            tabStatusList: List<String>
    ): RealmResults<Tab> {
        // Passes no extra filter and no sort, so every tab whose status is in the list is returned
        // unsorted.
        return findByTabStatusesWhere(tabStatusList, null, null, null)
    }

    fun findByTabStatusesWhere(
            tabStatusList: List<String>,
            extraFilter: ((RealmQuery<Tab>) -> RealmQuery<Tab>)? = null,
            sortField: String? = null,
            sortOrder: Sort? = null
    ): RealmResults<Tab> {
        return findAllWhere(Tab::class.java) {
            // if extra filter set, execute.
            val query = extraFilter?.invoke(it) ?: it

            // add tab status filters.
            var index = 0
            // Statuses are joined with or inside one group, so ["A", "B"] becomes (tabStatus == A
            // or tabStatus == B). The group is and-combined with any conditions the extra filter
            // added.
            for (status in tabStatusList) {
                if (index == 0) {
                    query.beginGroup().equalTo("tabStatus", status)
                } else {
                    query.or().equalTo("tabStatus", status)
                }
                index++
            }
            // The group is closed only if it was opened. An empty status list adds no status
            // condition, so the result is every tab the extra filter allows, or every tab if there
            // is no filter.
            if (index > 0) {
                query.endGroup()
            }
            applySort(it, sortField, sortOrder)
        }
    }

    fun findByColor(
            color: Int,
            sortField: String? = null,
            sortOrder: Sort? = null
    ): RealmResults<Tab> {
        return findAllWhere(Tab::class.java) { query ->
            query.equalTo("color", color)
            applySort(query, sortField, sortOrder)
        }
    }

    /**
     * Apply sort.
     *
     * @param q         [RealmQuery] to apply sort to.
     * @param fieldName OPTIONAL field name to sort.
     * @param sort      OPTIONAL sort to apply.
     * @return the query, sorted only if both fieldName and sort are given.
     */
    private fun applySort(q: RealmQuery<Tab>, fieldName: String?, sort: Sort?): RealmQuery<Tab> {
        if (null == fieldName || null == sort) {
            return q
        }
        return q.sort(fieldName, sort)
    }

}
