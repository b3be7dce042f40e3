package com.evvorio.android.smooz_app.data.source.local.model

import io.realm.RealmObject
import io.realm.fa

/**
 * Every field is nullable, including count, and the accessors pass nulls through unchanged.
 */
open class CurrentlySetQuickAccess : RealmObject(), MenuCustomizeData, fa {
    override fun a(): String? {
        return name
    }
    override fun a(name: String?) {
        this.name = name
    }

    var id: String? = null

    override fun d(): String? {
        return code
    }
    override fun c(code: String?) {
        this.code = code
    }

    var title: String? = null

    override fun b(): String? {
        return label
    }
    override fun b(label: String?) {
        this.label = label
    }

    var url: String? = null

    override fun j(): String? {
        return value
    }
    override fun h(value: String?) {
        this.value = value
    }

    var searchUrl: String? = null

    override fun e(): Int? {
        return count
    }
    override fun b(count: Int?) {
        this.count = count
    }

    /**
     * count stays null until it is set, which is distinct from zero.
     */
    var order: Int? = null
}
