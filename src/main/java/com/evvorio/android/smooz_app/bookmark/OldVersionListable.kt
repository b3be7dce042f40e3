/*
 * The default id() branches on the implementer's runtime type, so Clip and ClipCollection need no
 * override of their own.
 */
package com.evvorio.android.smooz_app.bookmark

import com.evvorio.android.smooz_app.data.source.local.model.Clip
import com.evvorio.android.smooz_app.data.source.local.model.ClipCollection

/**
 * Clips use their id, collections their tag; other implementers get an empty id.
 */
interface OldVersionListable {
    fun id(): String {
        return when (this) {
            is Clip -> id
            is ClipCollection -> tag
            else -> ""
        }
    }
}
