/*
 * Realm-backed repository that uses the inherited query and create helpers unchanged.
 */
package com.evvorio.android.smooz_app.cache.dao.realm

import io.realm.Realm

class FolderRepository(realm: Realm) : RealmRepository(realm)
