/*
 * Removes the bookmarks that findByIds returns for ids, looking them up and deleting them within
 * one realmTransaction.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRepository

class DeleteBookmarksByIdsCoroutine(private val ids: Array<String>) {

    fun deleteByIds() {
        realmTransaction {
            BookmarkRepository(it).findByIds(ids).deleteAllFromRealm()
        }
    }
}
