/*
 * Holds a bookmark sync reply decoded with kotlinx.serialization.
 */
package com.evvorio.android.smooz_app.data.source.remote.bookmark.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The token is read from key sync_token_new; created, updated and deleted all use one shared type.
 */
@Serializable
data class SyncBookmarkItemsResponse(
        @SerialName("sync_token_new")
        val syncToken: String,
        val created: SyncBookmarkItemResponse,
        val updated: SyncBookmarkItemResponse,
        val deleted: SyncBookmarkItemResponse)
