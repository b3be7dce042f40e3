/*
 * Realm row keyed by id; a new row starts with count 1 and with createdAt set to the time it was
 * constructed.
 */
package com.evvorio.android.smooz_app.data.source.local.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * One visited page; count is how often the url was visited.
 */
open class BrowsingHistory : RealmObject() {

    @PrimaryKey
    var id: String = ""

    var url: String? = null

    var title: String? = null

    var count: Int? = 1

    var createdAt: Date = Date()
}
