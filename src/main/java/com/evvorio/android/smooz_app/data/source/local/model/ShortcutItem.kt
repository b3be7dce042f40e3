package com.evvorio.android.smooz_app.data.source.local.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Defaults let Realm create it with no arguments. favicon and image may be null.
 */
open class ShortcutItem : RealmObject() {

    @PrimaryKey
    var id = 0

    var title = ""

    var body = ""

    var favicon: String? = null

    var image: String? = null
}
