/*
 * A single stateless Realm.Transaction that deletes every BrowsingHistory and HistoryDay object;
 * clearHistory passes it to executeTransaction.
 */
package com.evvorio.android.smooz_app.cache.dao.realm

import com.evvorio.android.smooz_app.data.source.local.model.BrowsingHistory
import com.evvorio.android.smooz_app.data.source.local.model.HistoryDay
import io.realm.Realm

object ClearHistoryTransaction : Realm.Transaction {
  override fun execute(realm: Realm) {
    realm.delete(BrowsingHistory::class.java)
    realm.delete(HistoryDay::class.java)
  }
}
