/*
 * Creates, finds, renames and deletes tags stored as ClipCollection objects keyed by their tag
 * field. Writes go through realmTransaction, which lets nested calls such as createTag and
 * deleteByName join the transaction renameTag already holds. A rename therefore commits or fails
 * as one unit.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.cache.dao.realm.BookmarkRepository
import com.evvorio.android.smooz_app.cache.dao.realm.TabRepository
import com.evvorio.android.smooz_app.data.source.local.model.ClipCollection
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmResults

/**
 * Runs [block] on the default Realm, joining a transaction that is already open
 * or else opening and committing one of its own. The transaction is cancelled
 * only when the failure is exactly an [Exception]; the Realm is always closed.
 */
internal inline fun realmTransaction(block: (Realm) -> Unit) {
    val cancelOn = listOf<Class<*>>(Exception::class.java)
    val realm = Realm.getDefaultInstance()
    try {
        // Nested calls on the same thread see the outer transaction, run inside it and leave the
        // commit to the outermost call.
        if (realm.isInTransaction) {
            block(realm)
        } else {
            realm.beginTransaction()
            block(realm)
            realm.commitTransaction()
        }
    } catch (e: Throwable) {
        // Any Exception subclass reaches the cancel, while an Error or other Throwable is rethrown
        // with the transaction untouched.
        for (type in cancelOn) {
            if (!type.isInstance(e)) {
                throw e
            }
            // This also cancels a joined outer transaction, so the outer call then finds none open
            // and only rethrows.
            if (realm.isInTransaction) realm.cancelTransaction()
        }
        throw e
    } finally {
        realm.close()
    }
}

class TagRepository {

    fun createTag(tag: String) {
        realmTransaction {
            TabRepository(it).createWithKey(ClipCollection::class.java, tag)
        }
    }

    fun exists(tagName: String): Boolean {
        return findByName(tagName) != null
    }

    fun findByName(tagName: String): ClipCollection? {
        return TabRepository().findFirstWhere(ClipCollection::class.java) { query ->
            query.equalTo("tag", tagName)
        }
    }

    fun findAll(): RealmResults<ClipCollection> {
        return TabRepository().findAll(ClipCollection::class.java)
    }

    fun renameTag(oldTagName: String, newTagName: String) {
        if (oldTagName == newTagName) return
        realmTransaction {
            if (!exists(newTagName)) {
                createTag(newTagName)
            }
            findByName(newTagName)?.let { newTag ->
                val bookmarks = BookmarkRepository().findByTag(oldTagName)
                // Each matching bookmark's tags are replaced by this one-item list, so a bookmark
                // tagged work and read ends with only job when work is renamed to job.
                val list = RealmList(newTag)
                bookmarks.forEach {
                    it.tags = list
                }
                deleteByName(oldTagName)
            }
        }
    }

    private fun deleteByName(tagName: String) {
        realmTransaction {
            TabRepository(it).findFirstWhere(ClipCollection::class.java) { query ->
                query.equalTo("tag", tagName)
            }?.deleteFromRealm()
        }
    }
}
