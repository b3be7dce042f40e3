/*
 * Moshi model of the clip the backend returns when one is created, with a converter for
 * MoshiResponseConverter. BookmarkSyncRepository.postClip reads user.clipsCount from it to update
 * the cached count. A missing isPublic reads as false, and the nullable fields comment, score,
 * tags and connectedProvider may be absent.
 */
package com.evvorio.android.smooz_app.data.source.remote.clips

import com.evvorio.android.smooz_app.account.LoginProvider
import com.evvorio.android.smooz_app.data.source.remote.ApiResponse
import com.evvorio.android.smooz_app.data.source.remote.MoshiResponseConverter
import com.evvorio.android.smooz_app.data.source.remote.users.Page
import com.evvorio.android.smooz_app.data.source.remote.users.User
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Body of a successful response, read by IdPostResponseJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class IdPostResponse(
    val id: String,
    val title: String,
    val comment: String?,
    val score: Double?,
    val isPublic: Boolean = false,
    val createdAt: Date,
    val updatedAt: Date,
    val uri: String,
    val user: User,
    val tags: List<String>?,
    val connectedProvider: List<LoginProvider>?,
    val page: Page
) : ApiResponse {
    class PostResponseParser : MoshiResponseConverter<IdPostResponse>(IdPostResponse::class.java, null)
}
