/*
 * Holds the decoded sync payload: a bookmark list that must be present, and a folder list that
 * falls back to empty when the folder key is absent.
 */
package com.evvorio.android.smooz_app.data.source.remote.bookmark.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SyncBookmarkItemResponse(
    @SerialName("bookmark")
    val bookmarks: List<SyncBookmarkResponse>,
    @SerialName("folder")
    val folders: List<SyncBookmarkFolderResponse> = listOf()
)
