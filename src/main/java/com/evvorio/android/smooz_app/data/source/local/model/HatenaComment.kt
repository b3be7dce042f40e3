/*
 * Realm row with no primary key; it is linked to its page only through url, and createdAt defaults
 * to construction time.
 */
package com.evvorio.android.smooz_app.data.source.local.model

import io.realm.RealmObject
import java.util.Date

/**
 * A Hatena bookmark comment on the page at url.
 */
open class HatenaComment : RealmObject() {

    var url: String? = null

    var comment: String? = null

    var createdAt: Date = Date()

    var userName: String? = null

    var userIconUrl: String? = null
}
