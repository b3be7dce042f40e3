/*
 * Request body for reordering bookmark items: the ids list under parent_id, which may be null;
 * only requested_at can change after construction.
 */
package com.evvorio.android.smooz_app.data.source.remote.bookmark.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateBookmarkItemOrderParams (
    @SerialName(value = "parent_id")
    private val parentFolderId: String?,
    private val ids: List<String>,
    @SerialName(value = "requested_at")
    private var requestedAtString: String? = null
) {
    /**
     * Setter
     */
    fun setRequestedAt(requestedAtString: String?) { this.requestedAtString = requestedAtString }
}
