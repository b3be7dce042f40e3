/*
 * Realm migration step for HatenaComment rows that parses the date string with the Hatena format
 * into createdAt, or deletes the row when that fails.
 */
package com.evvorio.android.smooz_app.migration

import com.evvorio.android.smooz_app.extensions.parseHatenaDateString
import com.evvorio.android.smooz_app.extensions.safeGetString
import io.realm.DynamicRealm
import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

internal class HatenaCommentMigration(private val realm: DynamicRealm) : RealmObjectSchema.Function {
    override fun apply(obj: DynamicRealmObject) {
        val date = obj.safeGetString("date")?.parseHatenaDateString()
        if (date != null) {
            obj.set("createdAt", date)
        } else {
            // Rows are looked up by comment text, so if several rows share that text, only the
            // first match is deleted.
            val comment = obj.safeGetString("comment")
            realm.where("HatenaComment").equalTo("comment", comment).findFirst()?.deleteFromRealm()
        }
    }
}
