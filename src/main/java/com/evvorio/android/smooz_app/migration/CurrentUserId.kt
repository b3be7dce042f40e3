/*
 * Holds the current user ID in memory; while it is null, isCurrentId is false for any id.
 */
package com.evvorio.android.smooz_app.migration

object CurrentUserId {
    var currentId: String? = null

    fun isCurrentId(id: String) = currentId == id
}
