/*
 * Runs a soft delete of one clip in a Realm write transaction. The callback picks the clip through
 * a repository bound to that transaction's Realm, and MarkDeletedTransaction applies the changes.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRepository as ClipRepository
import com.evvorio.android.smooz_app.data.source.local.model.Clip
import io.realm.Realm

internal class DeleteBookmarkCoroutine(internal val callback: ClipRepository.() -> Clip?) {

    fun run() {
        Realm.getDefaultInstance().use { it.executeTransaction(MarkDeletedTransaction(this)) }
    }
}
