/*
 * Ties RealmRepository to a Realm, defaulting to Realm.getDefaultInstance().
 */
package com.evvorio.android.smooz_app.cache.dao.realm

import io.realm.Realm

class TabRepository constructor(realm: Realm = Realm.getDefaultInstance()) :
  RealmRepository(realm)
