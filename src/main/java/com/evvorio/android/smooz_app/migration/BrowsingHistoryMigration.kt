/*
 * Realm migration step for BrowsingHistory rows that parses fullDate into createdAt, or deletes
 * the row when the string is missing or unparsable.
 */
package com.evvorio.android.smooz_app.migration

import com.evvorio.android.smooz_app.extensions.parseFullDateString
import com.evvorio.android.smooz_app.extensions.safeGetString
import io.realm.DynamicRealm
import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

internal class BrowsingHistoryMigration(private val realm: DynamicRealm) : RealmObjectSchema.Function {
    override fun apply(obj: DynamicRealmObject) {
        val date = obj.safeGetString("fullDate")?.parseFullDateString()
        if (date != null) {
            obj.set("createdAt", date)
        } else {
            // The id is passed to the query as-is, with no empty-string fallback, unlike the
            // download history step.
            val id = obj.safeGetString("id")
            realm.where("BrowsingHistory").equalTo("id", id).findFirst()?.deleteFromRealm()
        }
    }
}
