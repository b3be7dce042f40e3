/*
 * Packages a sort as a function object: invoke calls applySortOn with the stored repository, field
 * name and order, then returns the same query it was given.
 */
package com.evvorio.android.smooz_app.cache.dao.realm

import com.evvorio.android.smooz_app.data.source.local.model.CurrentlySetQuickAccess
import io.realm.RealmQuery
import io.realm.Sort

class SortedQuery(
  private val queries: TagRepository,
  private val fieldName: String,
  private val order: Sort
) : (RealmQuery<CurrentlySetQuickAccess>) -> RealmQuery<CurrentlySetQuickAccess> {

  override fun invoke(q: RealmQuery<CurrentlySetQuickAccess>): RealmQuery<CurrentlySetQuickAccess> {
    applySortOn(queries, q, fieldName, order)
    return q
  }
}
