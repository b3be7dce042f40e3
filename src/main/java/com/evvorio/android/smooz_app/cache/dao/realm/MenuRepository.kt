/*
 * Reads toolbar items from the Realm given to the constructor, or from the default instance when
 * none is passed. Each finder narrows a query inside the inherited findAllWhere and returns the
 * matching results. Section lookups can be sorted. Quick-access lookups require both a menu type
 * match and a quick-access id from the given array.
 */
package com.evvorio.android.smooz_app.cache.dao.realm

import com.evvorio.android.smooz_app.bookmark.MenuSectionType
import com.evvorio.android.smooz_app.bookmark.MenuType
import com.evvorio.android.smooz_app.data.source.local.model.ToolbarItem
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.Sort

class MenuRepository(realm: Realm = Realm.getDefaultInstance()) : RealmRepository(realm) {

    fun findBySection(section: MenuSectionType, sortField: String?, sortOrder: Sort?): RealmResults<ToolbarItem> {
        return findAllWhere(ToolbarItem::class.java) { query ->
            query.equalTo("menuSectionValue", section.rawValue)
            // Realm query builders change the query in place, so the dropped result of equalTo is
            // still part of the query that applySort returns.
            applySort(query, sortField, sortOrder)
        }
    }


    /**
     * Sorts only when both the field and the order are given; if either is null the query is
     * returned unsorted.
     */
    private fun applySort(q: RealmQuery<ToolbarItem>, fieldName: String?, sort: Sort?): RealmQuery<ToolbarItem> {
        if (null == fieldName || null == sort) {
            return q
        }
        return q.sort(fieldName, sort)
    }

    fun findByQuickAccessIds(quickAccessIds: Array<String>): RealmResults<ToolbarItem> {
        return findAllWhere(ToolbarItem::class.java) { query ->
            query.equalTo("menuTypeValue", MenuType.QuickAccess.rawValue)
            query.`in`("quickAccessId", quickAccessIds)
        }
    }
}
