/*
 * Realm-stored group of clips keyed by a unique tag, with a no-argument constructor for Realm and
 * a tag constructor for callers.
 */
package com.evvorio.android.smooz_app.data.source.local.model

import com.evvorio.android.smooz_app.bookmark.OldVersionListable
import com.evvorio.android.smooz_app.bookmark.SyncStatus
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class ClipCollection() : RealmObject(), OldVersionListable {

    @PrimaryKey
    var tag: String = ""

    private var items: RealmList<Clip>? = null

    /**
     * Counts clips whose syncStatus is ADD, CLEAN or MODIFIED, and returns null when items was
     * never set.
     */
    fun countActiveItems(): Int? {
        return items?.filter {
            it.syncStatus == SyncStatus.ADD || it.syncStatus == SyncStatus.CLEAN || it.syncStatus == SyncStatus.MODIFIED
        }?.size
    }

    constructor(tag: String) : this() {
        this.tag = tag
    }

    fun getItems(): RealmList<Clip>? {
        return items
    }
}
