/*
 * Writes -1 into page, like BookmarkPageDefault; the version 5 migration step uses it.
 */
package com.evvorio.android.smooz_app.migration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

object BookmarkPageDefaultReset : RealmObjectSchema.Function {
    override fun apply(realmObject: DynamicRealmObject) {
        realmObject.set("page", -1)
    }
}
