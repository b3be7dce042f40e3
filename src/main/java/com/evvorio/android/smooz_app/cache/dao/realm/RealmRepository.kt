/*
 * Wraps one Realm instance with generic finders, creators and copy helpers that subclasses reuse.
 * Finders start a fresh query on the given model class and let an optional filter lambda add
 * conditions. They then fetch either all matches or the first one. The create, copy-to and save
 * helpers write to the Realm, so Realm requires them to run inside a write transaction on that
 * instance.
 */
package com.evvorio.android.smooz_app.cache.dao.realm

import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmQuery
import io.realm.RealmResults

abstract class RealmRepository(private val realm: Realm) {

    fun <T : RealmModel> findById(id: String, clazz: Class<T>): T? {
        // Returns the first object whose id field equals the given value, or null if there is
        // none.
        return realm.where(clazz).apply { equalTo("id", id) }.findFirst()
    }

    fun <T : RealmModel> findAll(clazz: Class<T>): RealmResults<T> {
        return findAllWhere(clazz, null)
    }

    fun <T : RealmModel> findAllWhere(
        clazz: Class<T>,
        filter: ((RealmQuery<T>) -> RealmQuery<T>)?
    ): RealmResults<T> {
        // A null filter leaves the query without conditions, so every object of the class matches.
        var query = realm.where(clazz)
        // if filter was set, execute it. otherwise use all.
        filter?.let { query = it.invoke(query) }
        return query.findAll()
    }

    fun <T : RealmModel> findFirstWhere(
        clazz: Class<T>,
        filter: ((RealmQuery<T>) -> RealmQuery<T>)?
    ): T? {
        var query = realm.where(clazz)
        // if filter was set, execute it. otherwise use all.
        filter?.let { query = it.invoke(query) }
        return query.findFirst()
    }

    fun <T : RealmModel> createObject(clazz: Class<T>): T {
        return realm.createObject(clazz)
    }

    /**
     * The value must suit the class's primary key, and Realm rejects a key that is already in use.
     */
    fun <T : RealmModel> createWithKey(clazz: Class<T>, primaryKeyValue: Any): T {
        return realm.createObject(clazz, primaryKeyValue)
    }

    fun <T : RealmModel> createWithKeyAndApply(
        clazz: Class<T>,
        primaryKeyValue: Any,
        operation: (T) -> T
    ): T {
        return operation(createWithKey(clazz, primaryKeyValue))
    }

    fun <T : RealmModel> createAndApply(
        clazz: Class<T>,
        operation: (T) -> T
    ): T {
        return operation(createObject(clazz))
    }

    /**
     * Returns an unmanaged copy that is no longer tied to the Realm.
     */
    fun <T : RealmModel> copyFromRealm(entity: T): T {
        return realm.copyFromRealm(entity)
    }

    fun <T : RealmModel> copyToRealmOrUpdate(
        entity: T,
        operation: ((T) -> T)? = null
    ): T {
        // The optional operation runs on the managed copy that Realm returns, not on the entity
        // that was passed in.
        val copiedEntity: T = realm.copyToRealmOrUpdate(entity)
        return operation?.invoke(copiedEntity) ?: copiedEntity
    }

    fun <T : RealmModel> saveEntity(entity: T) {
        // Writes the entity without returning a managed object, unlike copyToRealmOrUpdate.
        realm.insertOrUpdate(entity)
    }

}
