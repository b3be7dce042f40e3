/*
 * Marks the clip chosen by the owner's callback as deleted: it stamps the current time, sets
 * DELETE status and removes its tag links, all within the running transaction.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.common.platform.Logger
import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRepository as ClipRepository
import io.realm.Realm
import java.util.Date

internal class MarkDeletedTransaction(private val owner: DeleteBookmarkCoroutine) : Realm.Transaction {

    override fun execute(realm: Realm) {
        val bookmark = owner.callback.invoke(ClipRepository(realm))
        // When no clip is found, only a log entry is written and the transaction commits with no
        // changes.
        if (bookmark == null) {
            Logger.instance.ignore( "Cannot fetch bookmark item on realm")
            return
        }
        bookmark.updatedAt = Date()
        // DELETE is not among the states the synced and tag queries accept.
        bookmark.syncStatus = SyncStatus.DELETE
        bookmark.tags.clear()
    }
}
