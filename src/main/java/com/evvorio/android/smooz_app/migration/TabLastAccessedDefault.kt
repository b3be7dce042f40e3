package com.evvorio.android.smooz_app.migration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema
import java.util.Date

/**
 * Initializes the tab access date with the given time.
 */
class TabLastAccessedDefault(private val lastAccessed: Date) : RealmObjectSchema.Function {
    override fun apply(realmObject: DynamicRealmObject) {
        // All rows get the same instance passed to the constructor, not a per-row time.
        realmObject.set("lastAccessed", lastAccessed)
    }

}
