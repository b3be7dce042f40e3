/*
 * Realm row of one quick-access site with no primary key. Every field is nullable, so readers must
 * handle null even though init fills id and ranking.
 */
package com.evvorio.android.smooz_app.data.source.local.model

import io.realm.RealmObject
import java.util.UUID

open class QuickAccess : RealmObject() {

    var id: String? = null
    var title: String? = null
    var url: String? = null
    var searchUrl: String? = null
    var categoryID: Int? = null
    var countryCode: String? = null
    var ranking: Int? = null

    /**
     * Every new instance gets a random UUID id and ranking 100000 unless these are reassigned.
     */
    init {
        id = UUID.randomUUID().toString()
        ranking = 100000
    }
}
