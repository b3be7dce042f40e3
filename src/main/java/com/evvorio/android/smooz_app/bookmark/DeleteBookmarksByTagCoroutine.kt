/*
 * Detaches one tag from its bookmarks and cleans up afterwards, all inside a single
 * realmTransaction. Bookmarks left with no tags are deleted, and the tag's ClipCollection is
 * deleted once countActiveItems reports zero.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.common.platform.Logger
import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRepository
import com.evvorio.android.smooz_app.cache.dao.realm.TabRepository
import com.evvorio.android.smooz_app.data.source.local.model.ClipCollection

class DeleteBookmarksByTagCoroutine(
    private val tag: String
) {

    fun deleteByTag() {
        realmTransaction {
            val targetTab = TabRepository(it).findFirstWhere(ClipCollection::class.java) { query ->
                query.equalTo("tag", tag)
            }
            val bookmarks = BookmarkRepository(it).findByTag(tag)
            // Even when no bookmarks carry the tag, an empty tag is still removed before leaving
            // the transaction.
            if (bookmarks.isEmpty()) {
                Logger.instance.ignore("Cannot fetch bookmark item on realm")
                if (targetTab?.countActiveItems() == 0) {
                    targetTab.deleteFromRealm()
                }
                return@realmTransaction
            }

            // Here it is each bookmark, not the Realm; one whose only tag was targetTab ends with
            // no tags and is deleted.
            bookmarks.forEach {
                it.tags.remove(targetTab)
                if (it.tags.isEmpty()) {
                    it.deleteFromRealm()
                }
            }
            if (targetTab?.countActiveItems() == 0) {
                targetTab.deleteFromRealm()
            }
        }
    }
}
