/*
 * Realm migration step for DownloadHistory rows that parses createdDate as a local date into
 * createdAt, or deletes the row when it cannot be parsed.
 */
package com.evvorio.android.smooz_app.migration

import com.evvorio.android.smooz_app.extensions.parseLocalDateString
import com.evvorio.android.smooz_app.extensions.safeGetString
import io.realm.DynamicRealm
import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

internal class DownloadHistoryMigration(private val realm: DynamicRealm) : RealmObjectSchema.Function {
    override fun apply(obj: DynamicRealmObject) {
        val date = obj.safeGetString("createdDate")?.parseLocalDateString()
        if (date != null) {
            obj.set("createdAt", date)
        } else {
            val id = obj.safeGetString("id")
            // A missing id becomes an empty-string match, and only the first row whose id matches
            // is deleted.
            realm.where("DownloadHistory").equalTo("id", id ?: "").findFirst()?.deleteFromRealm()
        }
    }
}
