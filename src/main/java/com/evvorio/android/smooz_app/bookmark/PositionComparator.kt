/*
 * Orders list items by the order stored in their BaseModel position record, treating items without
 * a record as 0; with A=2, C=1 and no record for B, the sort gives B, C, A.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.data.source.local.model.BaseModel
import io.realm.RealmResults

class PositionComparator<T>(private val positions: RealmResults<BaseModel>) : Comparator<T> {
    override fun compare(o: T?, o1: T?): Int {
        val pos1 = positions.firstOrNull { it.id == (o as OldVersionListable).id() }?.order ?: 0
        val pos2 = positions.firstOrNull { it.id == (o1 as OldVersionListable).id() }?.order ?: 0

        return compareValues(pos1, pos2)
    }

}
