/*
 * Decodes the reorder reply: a missing message gives null and missing sorted_items gives an empty
 * ids list.
 */
package com.evvorio.android.smooz_app.data.source.remote.bookmark.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateBookmarkItemOrderResponse(
    private val message: String? = null,
    @SerialName(value = "sorted_items")
    private val ids: List<String> = emptyList()
)
