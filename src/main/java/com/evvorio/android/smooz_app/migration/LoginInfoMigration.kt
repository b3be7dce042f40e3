/*
 * Realm migration step for LoginInfo rows that parses three string timestamps as local dates into
 * their tmp fields, keeping a row only when all three parse.
 */
package com.evvorio.android.smooz_app.migration

import com.evvorio.android.smooz_app.extensions.parseLocalDateString
import com.evvorio.android.smooz_app.extensions.safeGetString
import io.realm.DynamicRealm
import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

internal class LoginInfoMigration(private val realm: DynamicRealm) : RealmObjectSchema.Function {
    override fun apply(obj: DynamicRealmObject) {
        val createdAt = obj.safeGetString("createdAt")?.parseLocalDateString()
        val lastUsedAt = obj.safeGetString("lastUsedAt")?.parseLocalDateString()
        val updatedAt = obj.safeGetString("updatedAt")?.parseLocalDateString()
        // The check is all-or-nothing: if createdAt and updatedAt parse but lastUsedAt is null,
        // none of the tmp fields are written and the row is deleted.
        if (createdAt != null && lastUsedAt != null && updatedAt != null) {
            obj.set("tmpCreatedAt", createdAt)
            obj.set("tmpLastUsedAt", lastUsedAt)
            obj.set("tmpUpdatedAt", updatedAt)
        } else {
            val id = obj.safeGetString("id")
            realm.where("LoginInfo").equalTo("id", id).findFirst()?.deleteFromRealm()
        }
    }
}
