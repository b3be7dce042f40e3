/*
 * Realm migration step that sets count to 1 on every object it is applied to.
 */
package com.evvorio.android.smooz_app.migration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

internal object CountMigration : RealmObjectSchema.Function {
    override fun apply(obj: DynamicRealmObject) {
        obj.set("count", 1)
    }
}
