/*
 * Migration function that writes -1 into the page field of each row it receives.
 */
package com.evvorio.android.smooz_app.migration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

object BookmarkPageDefault : RealmObjectSchema.Function {
    override fun apply(realmObject: DynamicRealmObject) {
        realmObject.set("page", -1)
    }
}
