/*
 * Request body for creating one folder. @SerialName maps parentFolderId, itemOrder and
 * createdAtString to snake_case JSON keys, and createdAtString defaults to null.
 */
package com.evvorio.android.smooz_app.data.source.remote.bookmark.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateBookmarkFolderParams(
    val id: String,
    val name: String,
    @SerialName("parent_id") val parentFolderId: String?,
    @SerialName("item_order") val itemOrder: Int,
    val type: Int,
    @SerialName("created_at") private var createdAtString: String? = null
)
