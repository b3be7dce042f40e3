/*
 * Realm row keyed by a random UUID chosen at construction. All three dates start at construction
 * time and timesUsed starts at 0, so a new row reads as never used.
 */
package com.evvorio.android.smooz_app.data.source.local.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date
import java.util.UUID

/**
 * A login form seen on a site: the user name and password typed into it, and isNotSave when the
 * user chose not to keep them.
 */
open class FormHistory : RealmObject() {

    @PrimaryKey
    var id: String = UUID.randomUUID().toString()

    var hostname: String? = null

    var formSubmitURL: String? = null

    var username: String? = null

    var password: String? = null

    var timesUsed: Int = 0

    var createdAt: Date = Date()

    var lastUsedAt: Date = Date()

    var updatedAt: Date = Date()

    var isNotSave: Boolean = false
}
