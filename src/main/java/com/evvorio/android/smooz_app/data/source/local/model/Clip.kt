package com.evvorio.android.smooz_app.data.source.local.model

import com.evvorio.android.smooz_app.bookmark.OldVersionListable
import com.evvorio.android.smooz_app.bookmark.SyncStatus
import com.evvorio.android.smooz_app.migration.IdGenerator
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.Z
import io.realm.annotations.PrimaryKey
import java.util.Date

open class Clip : RealmObject(), OldVersionListable, Z {
    override fun a(): String {
        return uuid
    }
    override fun a(uuid: String) {
        this.uuid = uuid
    }

    /**
     * Each new instance gets a fresh id from IdGenerator; a(uuid) can overwrite it.
     */
    @PrimaryKey
    var id: String = IdGenerator.generate()

    override fun b(): String {
        return title
    }
    override fun b(title: String) {
        this.title = title
    }

    var title: String = ""

    override fun d(): String {
        return comment
    }
    override fun c(comment: String) {
        this.comment = comment
    }

    var comment: String = ""

    override fun f(): String {
        return mediaUrl
    }
    override fun d(mediaUrl: String) {
        this.mediaUrl = mediaUrl
    }

    var url: String = ""

    override fun w(): RealmList<ClipCollection> {
        return items
    }
    override fun b(items: RealmList<ClipCollection>) {
        this.items = items
    }

    var tags = RealmList<ClipCollection>()

    override fun h(): Date {
        return createdAt
    }
    override fun c(createdAt: Date) {
        this.createdAt = createdAt
    }

    /**
     * createdAt and updatedAt both default to the moment the instance is constructed.
     */
    var createdDate: Date = Date()

    override fun g(): String? {
        return etag
    }
    override fun e(etag: String?) {
        this.etag = etag
    }

    var etag: String? = null

    override fun B(): Boolean {
        return favorite
    }
    override fun a(favorite: Boolean) {
        this.favorite = favorite
    }

    var isPublic: Boolean = false

    override fun l(): Date {
        return updatedAt
    }
    override fun b(updatedAt: Date) {
        this.updatedAt = updatedAt
    }

    var updatedAt: Date = Date()

    override fun H(): ShortcutItem? {
        return owner
    }
    override fun a(owner: ShortcutItem?) {
        this.owner = owner
    }

    var page: ShortcutItem? = null

    override fun C(): Int {
        return syncStatus
    }
    override fun f(syncStatus: Int) {
        this.syncStatus = syncStatus
    }

    /**
     * New clips start as CLEAN. The field is private, so writes go through f() or setSyncState.
     */
    private var syncState: Int = SyncStatus.CLEAN.rawValue

    /**
     * Maps the stored int back to SyncStatus. first() throws NoSuchElementException if no enum
     * entry has that rawValue.
     */
    var syncStatus: SyncStatus
        get() = SyncStatus.values().first { it.rawValue == syncState }
        set(value) {
            syncState = value.rawValue
        }

    /**
     * Names come back in list order; the list is empty when no items are attached.
     */
    fun getItemNames(): List<String> {
        return tags.map { it.tag }.toList()
    }
}
