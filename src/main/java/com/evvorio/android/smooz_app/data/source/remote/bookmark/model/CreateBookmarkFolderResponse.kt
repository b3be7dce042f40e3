/*
 * Decodes the server's reply to creating a bookmark folder; any JSON key that is absent leaves its
 * field null.
 */
package com.evvorio.android.smooz_app.data.source.remote.bookmark.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateBookmarkFolderResponse(
    @SerialName("message")
    val message: String? = null,
    @SerialName("folder")
    val insertedData: CreateBookmarkFolderParams? = null
)
