/*
 * Describes one folder entry decoded from a bookmark sync response. It maps the snake_case JSON
 * keys to properties, and gives the name, the parent id and the item order each its own update
 * time, parsed through DateSerializer.
 */
package com.evvorio.android.smooz_app.data.source.remote.bookmark.model

import com.evvorio.android.smooz_app.util.serializer.DateSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Date

/**
 * Only id, name, name_updated_at and type must be present; missing parent or order keys and their
 * timestamps decode as null through the defaults.
 */
@Serializable
data class SyncBookmarkFolderResponse(
        @SerialName("id") val id: String,
        @SerialName("name") val name: String,
        @SerialName("name_updated_at") @Serializable(with = DateSerializer::class) val nameUpdatedAt: Date,
        @SerialName("parent_id") val parentFolderId: String? = null,
        @SerialName("parent_id_updated_at") @Serializable(with = DateSerializer::class) val parentFolderIdUpdatedAt: Date? = null,
        @SerialName("item_order") val itemOrder: Int? = null,
        @SerialName("item_order_updated_at") @Serializable(with = DateSerializer::class) val itemOrderUpdatedAt: Date? = null,
        @SerialName("type") val type: Int
)
