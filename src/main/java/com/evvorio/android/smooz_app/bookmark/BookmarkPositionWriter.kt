/*
 * Saves and reads the manual order of bookmark list items as BaseModel records keyed by item id.
 * savePositions writes each item's index into order, creating a record where none exists. It does
 * this inside a transaction that is already open on this thread, or else inside its own.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.cache.dao.realm.IdsRepository
import com.evvorio.android.smooz_app.data.source.local.model.BaseModel
import io.realm.Realm
import io.realm.RealmResults

class BookmarkPositionWriter {

    fun queryPositions(): RealmResults<BaseModel> {
        return IdsRepository().findAll(BaseModel::class.java)
    }

    fun savePositions(oldVersionListables: List<OldVersionListable>) {
        val ids = oldVersionListables
                .map { it.id() }
                .filter { (it.count()) > 0 }
        val writePositions: (Realm) -> Unit = { realm ->
            val itemsRepository = IdsRepository(realm)
            ids.forEachIndexed { index, id ->
                val position = itemsRepository.findById(id, BaseModel::class.java) ?: BaseModel().apply { this.id = id }
                position.order = index
                itemsRepository.saveEntity(position)
            }
        }
        val handledExceptions: List<Class<*>> = listOf(Exception::class.java)
        val realm = Realm.getDefaultInstance()
        try {
            // When the thread already has a transaction open, the writes join it and are left for
            // that caller to commit.
            if (realm.isInTransaction) {
                writePositions(realm)
            } else {
                realm.beginTransaction()
                writePositions(realm)
                realm.commitTransaction()
            }
        } catch (e: Throwable) {
            // Only an exception of exactly a listed class cancels the open transaction
            for (exceptionClass in handledExceptions) {
                // The list holds only Exception, so an Exception cancels the transaction before
                // being rethrown, while other throwables, such as errors, are rethrown without
                // cancelling.
                if (!exceptionClass.isInstance(e)) throw e
                if (realm.isInTransaction) realm.cancelTransaction()
            }
            throw e
        } finally {
            realm.close()
        }
    }
}
