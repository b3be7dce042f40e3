/*
 * Migration function that the version 2 step runs on every existing Bookmarks row when it adds
 * syncState.
 */
package com.evvorio.android.smooz_app.migration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

/**
 * Initializes syncState to 1.
 */
object BookmarkSyncStateDefault : RealmObjectSchema.Function {
    override fun apply(realmObject: DynamicRealmObject) {
        realmObject.set("syncState", 1)
    }
}
