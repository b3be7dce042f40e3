/*
 * Removes every stored clip from the default Realm. It joins a transaction already open on this
 * thread, or else opens and commits its own. An Exception cancels the open transaction and is
 * rethrown, and the Realm is closed in every case.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRepository as ClipRepository
import com.evvorio.android.smooz_app.data.source.local.model.Clip
import io.realm.Realm

internal class DeleteAllByLogoutCoroutine {

    fun run() {
        val handledExceptions: List<Class<*>> = listOf(Exception::class.java)
        val realm = Realm.getDefaultInstance()
        try {
            if (realm.isInTransaction) {
                ClipRepository(realm).findAll(Clip::class.java).deleteAllFromRealm()
            } else {
                realm.beginTransaction()
                ClipRepository(realm).findAll(Clip::class.java).deleteAllFromRealm()
                realm.commitTransaction()
            }
        } catch (e: Throwable) {
            // Only an exception of exactly a listed class cancels the open transaction
            for (exceptionClass in handledExceptions) {
                // Any throwable that is not an Exception is rethrown here without cancelling the
                // transaction.
                if (!exceptionClass.isInstance(e)) throw e
                if (realm.isInTransaction) realm.cancelTransaction()
            }
            throw e
        } finally {
            realm.close()
        }
    }
}
