/*
 * Looks up Clip objects by adding one condition each to the inherited findAllWhere or
 * findFirstWhere query helpers.
 */
package com.evvorio.android.smooz_app.cache.dao.realm

import com.evvorio.android.smooz_app.bookmark.SyncStatus
import com.evvorio.android.smooz_app.data.source.local.model.Clip
import io.realm.Realm
import io.realm.RealmResults

class BookmarkRepository constructor(realm: Realm = Realm.getDefaultInstance()) :
  RealmRepository(realm) {

  fun findByIds(ids: Array<String>): RealmResults<Clip> = findAllWhere(Clip::class.java) {
    it.`in`("id", ids)
  }

  fun findByUrl(url: String): Clip? = findFirstWhere(Clip::class.java) {
    it.equalTo("url", url)
  }

  fun findByTag(tag: String): RealmResults<Clip> = findAllWhere(Clip::class.java) {
    // The dotted path is a link query: a clip matches if any object in its tags list has this tag
    // value.
    it.equalTo("tags.tag", tag)
  }

  fun findBySyncState(syncState: SyncStatus): RealmResults<Clip> = findAllWhere(Clip::class.java) {
    it.equalTo("syncState", syncState.rawValue)
  }
}
