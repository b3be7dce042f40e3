/*
 * Finds BaseModel objects whose id is in the given array by handing an id-in condition to the
 * inherited findAllWhere helper.
 */
package com.evvorio.android.smooz_app.cache.dao.realm

import com.evvorio.android.smooz_app.data.source.local.model.BaseModel
import io.realm.Realm
import io.realm.RealmResults

class IdsRepository constructor(realm: Realm = Realm.getDefaultInstance()) :
  RealmRepository(realm) {

  fun findByIds(ids: Array<String>): RealmResults<BaseModel> =
    findAllWhere(BaseModel::class.java) { it.`in`("id", ids) }
}
