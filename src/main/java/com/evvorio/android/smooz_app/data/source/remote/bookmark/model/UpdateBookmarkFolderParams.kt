/*
 * Request body for updating a bookmark folder: the id is fixed at construction, while name, parent
 * folder and request time start null and are set through the setters before serialization, with
 * the last two written as parent_id and requested_at.
 */
package com.evvorio.android.smooz_app.data.source.remote.bookmark.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateBookmarkFolderParams (
    private val id: String,
    private var name: String? = null,
    @SerialName(value = "parent_id")
    private var parentFolderId: String? = null,
    @SerialName(value = "requested_at")
    private var requestedAtString: String? = null
) {
    /**
     * Setter
     */
    fun setName(name: String?) { this.name = name }
    /**
     * Passing null returns the parent to its constructor default rather than keeping the old
     * value.
     */
    fun setParentFolderId(parentFolderId: String?) {
        this.parentFolderId = parentFolderId
    }
    fun setRequestedAt(
        requestedAtString: String?
    ) {
        this.requestedAtString = requestedAtString
    }
}
