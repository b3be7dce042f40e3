/*
 * Realm migration step for BrowsingHistoryByDate rows that parses the string date as a local date
 * and copies it into tmpDate, or removes the row when parsing fails.
 */
package com.evvorio.android.smooz_app.migration

import com.evvorio.android.smooz_app.extensions.parseLocalDateString
import com.evvorio.android.smooz_app.extensions.safeGetString
import io.realm.DynamicRealm
import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

internal class BrowsingHistoryByDateMigration(private val realm: DynamicRealm) : RealmObjectSchema.Function {
    override fun apply(obj: DynamicRealmObject) {
        val dateString = obj.safeGetString("date")
        val date = dateString?.parseLocalDateString()
        if (date != null) {
            obj.set("tmpDate", date)
        } else {
            // A missing date is matched as an empty string, and only the first row with that date
            // string is deleted.
            realm.where("BrowsingHistoryByDate").equalTo("date", dateString ?: "").findFirst()?.deleteFromRealm()
        }
    }
}
