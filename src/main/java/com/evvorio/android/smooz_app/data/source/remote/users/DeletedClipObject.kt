package com.evvorio.android.smooz_app.data.source.remote.users

/**
 * id cannot change after construction. Only deletedAt can be reassigned.
 */
data class DeletedClipObject(
    val id: String? = null,
    var deletedAt: String? = null
)
