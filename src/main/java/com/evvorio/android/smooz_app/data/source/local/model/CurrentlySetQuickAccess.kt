/*
 * Realm row implementing MenuCustomizeData; none of its fields is a primary key, so Realm does not
 * stop two rows sharing an id.
 */
package com.evvorio.android.smooz_app.data.source.local.model

import io.realm.RealmObject

/**
 * Every field is nullable, including order.
 */
open class CurrentlySetQuickAccess : RealmObject(), MenuCustomizeData {

    var id: String? = null

    var title: String? = null

    var url: String? = null

    var searchUrl: String? = null

    /**
     * count stays null until it is set, which is distinct from zero.
     */
    var order: Int? = null
}
