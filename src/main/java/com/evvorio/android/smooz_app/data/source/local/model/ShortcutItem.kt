package com.evvorio.android.smooz_app.data.source.local.model

import io.realm.RealmObject

/**
 * Defaults let Realm create it with no arguments. url and iconUrl may be null.
 */
open class ShortcutItem : RealmObject() {

    var order = 0

    var title = ""

    var subtitle = ""

    var url: String? = null

    var iconUrl: String? = null
}
