/*
 * Describes one synced bookmark entry decoded from JSON, pairing each editable field with its own
 * update time parsed by DateSerializer.
 */
package com.evvorio.android.smooz_app.data.source.remote.bookmark.model

import com.evvorio.android.smooz_app.util.serializer.DateSerializer
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Parent, order and their times may be absent and then default to null; id, url, title, their
 * times and type have no default, so decoding fails without them.
 */
@Serializable
data class SyncBookmarkResponse(
    val id: String,
    val url: String,
    @SerialName("url_updated_at")
    @Serializable(with = DateSerializer::class)
    val urlUpdatedAt: Date,
    val title: String,
    @SerialName("title_updated_at")
    @Serializable(with = DateSerializer::class)
    val titleUpdatedAt: Date,

    @SerialName("parent_id")
    val parentFolderId: String? = null,
    @SerialName("parent_id_updated_at")
    @Serializable(with = DateSerializer::class)
    val parentFolderIdUpdatedAt: Date? = null,
    @SerialName("item_order")
    val itemOrder: Int? = null,
    @SerialName("item_order_updated_at")
    @Serializable(with = DateSerializer::class)
    val itemOrderUpdatedAt: Date? = null,

    val type: Int
)
