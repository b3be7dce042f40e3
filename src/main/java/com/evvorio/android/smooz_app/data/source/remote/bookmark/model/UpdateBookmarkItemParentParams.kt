/*
 * Serializable request body that pairs one parent_id with a list of item ids and an optional
 * requested_at string.
 */
package com.evvorio.android.smooz_app.data.source.remote.bookmark.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * parentFolderId has no default, so each caller must pass it, even as null; requestedAtString can
 * be set later.
 */
@Serializable
data class UpdateBookmarkItemParentParams(
    @SerialName("parent_id")
    val parentFolderId: String?,
    val ids: List<String>,
    @SerialName("requested_at")
    var requestedAtString: String? = null
)
