/*
 * Maps one bookmark to and from the snake_case JSON keys listed below, and CreateBookmarkResponse
 * decodes its inserted bookmark into this type.
 */
package com.evvorio.android.smooz_app.data.source.remote.bookmark.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateBookmarkParams(
    @SerialName("id")
    val id: String,
    @SerialName("url")
    val url: String,
    @SerialName("title")
    val title: String,
    @SerialName("parent_id")
    val parentFolderId: String? = null,
    @SerialName("item_order")
    val itemOrder: Int,
    @SerialName("type")
    val type: Int,
    @SerialName("created_at")
    var createdAtString: String? = null
)
