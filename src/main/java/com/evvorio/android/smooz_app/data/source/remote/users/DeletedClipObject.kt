/*
 * Moshi-serialized record holding a clip id and its deletion timestamp string.
 */
package com.evvorio.android.smooz_app.data.source.remote.users

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeletedClipObject(
    val id: String? = null,
    var deletedAt: String? = null
)
