package com.evvorio.android.smooz_app.data.source.local.model

import io.realm.RealmObject
import java.util.UUID

open class SyncRecord : RealmObject() {

    var id: String? = null
    var parentId: String? = null
    var title: String? = null
    var ownerId: String? = null
    var statusCode: Int? = null
    var errorMessage: String? = null
    var version: Int? = null

    /**
     * Every new instance gets a random UUID id and version 100000 unless these are reassigned.
     */
    init {
        id = UUID.randomUUID().toString()
        version = 100000
    }
}
