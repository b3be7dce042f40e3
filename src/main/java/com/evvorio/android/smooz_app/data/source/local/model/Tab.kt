/*
 * Realm row of a browser tab. The state is kept as the enum's string in tabStatus; status and code
 * both read it back unchanged, and tabId reads id.
 */
package com.evvorio.android.smooz_app.data.source.local.model

import io.realm.RealmObject
import java.util.Date

/**
 * One browser tab. tabStatus holds a TabStatus value; color 5 marks a private tab.
 */
open class Tab : RealmObject() {

    var id: String = ""

    var url: String = ""

    var title: String = ""

    var tabStatus: String = TabStatus.Opened.value

    var position: Int = 0

    var color: Int = 0

    var lastAccessed: Date = Date()

    var createdAt: Date = Date()

    val status: String get() = tabStatus

    val code: String get() = tabStatus

    val tabId: String get() = id

    /**
     * value, rawValue and code all return the same string, which equals the constant's name.
     */
    enum class TabStatus(val value: String) {
        Opened("Opened"),
        Closed("Closed"),
        Pinned("Pinned");

        val rawValue: String get() = value

        val code: String get() = value
    }
}
