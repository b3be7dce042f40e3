/*
 * Realm migration step that fills fullDate with the current time, as rendered by Date.toString, so
 * each migrated row gets the migration moment.
 */
package com.evvorio.android.smooz_app.migration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema
import java.util.Date

internal object FullDateMigration : RealmObjectSchema.Function {
    override fun apply(obj: DynamicRealmObject) {
        obj.set("fullDate", Date(System.currentTimeMillis()).toString())
    }
}
