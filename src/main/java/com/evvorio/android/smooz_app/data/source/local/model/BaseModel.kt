package com.evvorio.android.smooz_app.data.source.local.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The defaults are an empty id and order zero.
 */
open class BaseModel : RealmObject() {

    @PrimaryKey
    var id: String = ""

    var order: Int = 0
}
