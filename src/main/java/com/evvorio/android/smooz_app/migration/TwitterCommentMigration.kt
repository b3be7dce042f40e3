/*
 * Realm migration step for TwitterComment rows that parses the date string with the Twitter format
 * into createdAt, or deletes the row when that fails.
 */
package com.evvorio.android.smooz_app.migration

import com.evvorio.android.smooz_app.extensions.parseTwitterDateString
import com.evvorio.android.smooz_app.extensions.safeGetString
import io.realm.DynamicRealm
import io.realm.DynamicRealmObject
import io.realm.RealmObjectSchema

internal class TwitterCommentMigration(private val realm: DynamicRealm) : RealmObjectSchema.Function {
    override fun apply(obj: DynamicRealmObject) {
        val date = obj.safeGetString("date")?.parseTwitterDateString()
        if (date != null) {
            obj.set("createdAt", date)
        } else {
            // The lookup keys on tweetID, so only the first comment with this tweet id is deleted.
            val tweetId = obj.safeGetString("tweetID")
            realm.where("TwitterComment").equalTo("tweetID", tweetId).findFirst()?.deleteFromRealm()
        }
    }
}
