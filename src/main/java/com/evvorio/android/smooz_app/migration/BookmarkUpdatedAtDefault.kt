package com.evvorio.android.smooz_app.migration

import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

/**
 * Initialize with data from the createdDate field.
 */
object BookmarkUpdatedAtDefault : RealmObjectSchema.Function {
    override fun apply(realmObject: DynamicRealmObject) {
        // Runs once per existing Bookmarks row, so each row copies its own createdDate rather than
        // one shared value.
        realmObject.set("updatedAt", realmObject.getDate("createdDate"))
    }
}
