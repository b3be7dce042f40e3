/*
 * Defines the stored Realm form of a clip: its text fields, dates, linked page and a list of
 * ClipCollection tags. Sync status is kept as an int and exposed as a SyncStatus enum through a
 * converting property.
 */
package com.evvorio.android.smooz_app.data.source.local.model

import com.evvorio.android.smooz_app.bookmark.OldVersionListable
import com.evvorio.android.smooz_app.bookmark.SyncStatus
import com.evvorio.android.smooz_app.migration.IdGenerator
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class Clip : RealmObject(), OldVersionListable {

    /**
     * Each new instance gets a fresh id from IdGenerator.
     */
    @PrimaryKey
    var id: String = IdGenerator.generate()

    var title: String = ""

    var comment: String = ""

    var url: String = ""

    var tags = RealmList<ClipCollection>()

    var createdDate: Date = Date()

    var etag: String? = null

    var isPublic: Boolean = false

    var updatedAt: Date = Date()

    var page: ShortcutItem? = null

    /**
     * New clips start as CLEAN. The field is private, so writes go through syncStatus.
     */
    private var syncState: Int = SyncStatus.CLEAN.rawValue

    /**
     * The getter finds the enum whose rawValue equals the stored int; first throws
     * NoSuchElementException if no value matches.
     */
    var syncStatus: SyncStatus
        get() = SyncStatus.values().first { it.rawValue == syncState }
        set(value) {
            syncState = value.rawValue
        }

    /**
     * Returns each linked ClipCollection's tag in list order, one entry per element, keeping
     * duplicates.
     */
    fun getItemNames(): List<String> {
        return tags.map { it.tag }.toList()
    }
}
