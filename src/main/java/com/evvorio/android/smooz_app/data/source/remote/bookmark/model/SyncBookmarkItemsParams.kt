/*
 * Carries the request body for a bookmark sync, serialized as a sync token plus the integer item
 * types to include.
 */
package com.evvorio.android.smooz_app.data.source.remote.bookmark.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SyncBookmarkItemsParams(
        @SerialName("sync_token") val syncToken: String,
        @SerialName("include_types") val includeTypes: List<Int>
)
