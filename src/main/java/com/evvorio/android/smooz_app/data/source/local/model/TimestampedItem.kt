/*
 * Realm object holding a nullable title and a nullable timestamp, with no primary key.
 */
package com.evvorio.android.smooz_app.data.source.local.model

import io.realm.RealmObject

import java.util.Date

open class TimestampedItem : RealmObject() {

    var title: String? = null
    var timestamp: Date? = null
}
