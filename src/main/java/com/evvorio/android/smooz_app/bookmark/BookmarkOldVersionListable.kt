package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.data.source.local.model.Clip
import com.evvorio.android.smooz_app.data.source.local.model.ClipCollection

/**
 * Clips use uuid, collections name; other implementers get an empty id.
 */
interface BookmarkOldVersionListable {
    fun id(): String {
        return when (this) {
            is Clip -> uuid
            is ClipCollection -> name
            else -> ""
        }
    }
}
