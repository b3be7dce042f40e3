/*
 * Realm migration step for Tab rows that parses createdDate as a local date into tmpCreatedAt, or
 * deletes the row when parsing fails.
 */
package com.evvorio.android.smooz_app.migration

import com.evvorio.android.smooz_app.extensions.parseLocalDateString
import com.evvorio.android.smooz_app.extensions.safeGetString
import io.realm.DynamicRealm
import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

internal class TabMigration(private val realm: DynamicRealm) : RealmObjectSchema.Function {
    override fun apply(obj: DynamicRealmObject) {
        val date = obj.safeGetString("createdDate")?.parseLocalDateString()
        if (date != null) {
            obj.set("tmpCreatedAt", date)
        } else {
            // The id is passed straight to the query, and only the first Tab row with that id is
            // removed.
            val id = obj.safeGetString("id")
            realm.where("Tab").equalTo("id", id).findFirst()?.deleteFromRealm()
        }
    }
}
