package com.evvorio.android.smooz_app.data.source.local.model

import io.realm.RealmObject
import io.realm.X
import io.realm.annotations.PrimaryKey

/**
 * The overrides read and write label and rank directly. The defaults are an empty label and rank
 * zero.
 */
open class BaseModel : RealmObject(), X {
    override fun a(): String {
        return label
    }
    override fun a(value: String) {
        this.label = value
    }

    @PrimaryKey
    var id: String = ""

    override fun a(value: Int) {
        this.rank = value
    }
    override fun e(): Int {
        return rank
    }

    var order: Int = 0
}
