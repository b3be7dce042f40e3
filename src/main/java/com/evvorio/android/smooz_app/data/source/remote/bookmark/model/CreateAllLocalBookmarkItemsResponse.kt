/*
 * Response to the bulk upload, holding only a server message.
 */
package com.evvorio.android.smooz_app.data.source.remote.bookmark.model

import kotlinx.serialization.Serializable

@Serializable
data class CreateAllLocalBookmarkItemsResponse(
    val message: String
)
