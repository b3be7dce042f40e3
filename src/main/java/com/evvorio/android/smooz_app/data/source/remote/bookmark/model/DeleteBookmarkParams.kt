/*
 * Serializes the bookmark ids as a single JSON array under the "ids" key.
 */
package com.evvorio.android.smooz_app.data.source.remote.bookmark.model

import kotlinx.serialization.Serializable

@Serializable
data class DeleteBookmarkParams(val ids: List<String>)
