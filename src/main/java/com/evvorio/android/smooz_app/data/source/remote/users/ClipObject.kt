package com.evvorio.android.smooz_app.data.source.remote.users

import com.evvorio.android.smooz_app.account.LoginProvider
import com.evvorio.android.smooz_app.extensions.toIso8601String
import com.squareup.moshi.JsonClass
import org.json.JSONArray
import java.util.Date

/**
 * One clip as the sync API sends and receives it (read by ClipObjectJsonAdapter).
 */
@JsonClass(generateAdapter = true)
data class ClipObject(
    val id: String,
    val title: String,
    val comment: String?,
    val score: Double = 0.0,
    val isPublic: Boolean = false,
    val createdAt: Date,
    val updatedAt: Date,
    val uri: String,
    val user: User?,
    val tags: List<String>?,
    val connectedProviders: List<LoginProvider>?,
    val page: Page?
) {
    /**
     * The fields the sync POST sends for this clip, under the keys ClipObjectJsonAdapter uses.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "id" to id,
        "title" to title,
        "comment" to comment,
        "score" to score,
        "public" to isPublic,
        "created_at" to createdAt.toIso8601String(),
        "updated_at" to updatedAt.toIso8601String(),
        "uri" to uri,
        "tags" to JSONArray(tags ?: emptyList<String>())
    )
}
