/*
 * Runs a clip lookup-or-edit block as a Realm transaction. Both DAOs are built on the
 * transaction's own Realm, and the block's returned clip goes back through a shared reference.
 * Callers read that reference after executeTransaction returns.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.common.platform.Logger
import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRepository as BookmarkDao
import com.evvorio.android.smooz_app.cache.dao.realm.TabRepository
import com.evvorio.android.smooz_app.data.source.local.model.Clip
import io.realm.Realm
import kotlin.jvm.internal.Ref

internal class SyncStatusTransaction(
    private val clipRef: Ref.ObjectRef<Clip?>,
    private val block: (BookmarkDao, TabRepository) -> Clip?
): Realm.Transaction {
    override fun execute(realm: Realm) {
        val bookmarkDao = BookmarkDao(realm)
        val tagDao = TabRepository(realm)
        clipRef.element = block(bookmarkDao, tagDao)
        // A null clip is only logged at debug level, and the transaction still commits.
        clipRef.element ?: run {
            Logger.instance.debug("Not found bookmark on database.")
        }
    }
}
