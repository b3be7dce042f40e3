package com.evvorio.android.smooz_app.data.source.local.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Defaults let Realm create it with no arguments. url and iconUrl may be null.
 */
open class ShortcutItem : RealmObject() {

    @PrimaryKey
    var id = 0

    var order = 0

    var title = ""

    var subtitle = ""

    var url: String? = null

    var iconUrl: String? = null
}
