/*
 * Serializable request body for one bookmark id, with optional title, url, parent_id and
 * requested_at keys.
 */
package com.evvorio.android.smooz_app.data.source.remote.bookmark.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required; every other field defaults to null and is a var, so callers can fill it in
 * after construction.
 */
@Serializable
data class UpdateBookmarkParams(
    val id: String,
    @SerialName("title")
    var title: String? = null,
    @SerialName("url")
    var url: String? = null,
    @SerialName("parent_id")
    var parentFolderId: String? = null,
    @SerialName("requested_at")
    var requestedAtString: String? = null
)
