/*
 * Request body that bundles bookmark and folder creation params for a single bulk upload.
 */
package com.evvorio.android.smooz_app.data.source.remote.bookmark.model

import kotlinx.serialization.Serializable

@Serializable
data class CreateAllLocalBookmarkItemsParams(
    val bookmarks: List<CreateBookmarkParams>,
    val folders: List<CreateBookmarkFolderParams>
)
