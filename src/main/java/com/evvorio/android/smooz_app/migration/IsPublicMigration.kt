/*
 * Realm migration step that sets isPublic to false on every object it is applied to.
 */
package com.evvorio.android.smooz_app.migration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

internal object IsPublicMigration : RealmObjectSchema.Function {
    override fun apply(obj: DynamicRealmObject) {
        obj.set("isPublic", false)
    }
}
