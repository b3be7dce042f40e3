/*
 * Moshi reads a successful sync response into this type through the adapter that
 * @JsonClass(generateAdapter = true) generates, and the nested converter binds
 * MoshiResponseConverter to it. No property is renamed with @Json, so each property name is its
 * JSON key, and a missing non-null value makes reading fail.
 */
package com.evvorio.android.smooz_app.data.source.remote.users

import com.evvorio.android.smooz_app.account.LoginProvider
import com.evvorio.android.smooz_app.data.source.remote.ApiResponse
import com.evvorio.android.smooz_app.data.source.remote.MoshiResponseConverter
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Body of a successful response, read by UsersClipsSyncGetResponseJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class UsersClipsSyncGetResponse(
    val id: Int,
    val name: String,
    val comment: String?,
    val email: String?,
    val uri: String?,
    val language: String,
    val country: String,
    val createdAt: Date,
    val updatedAt: Date,
    val connectedProvider: List<LoginProvider>?,
    val profileImage: String?,
    val followingsCount: Int,
    val followersCount: Int,
    val clipsCount: Int,
    val clipSummariesCount: Int,
    val clips: List<ClipObject>,
    val deletedClips: List<DeletedClipObject>,
    val clipOrders: List<ClipOrder>
) : ApiResponse {
    /**
     * The converter has no members of its own; it passes this class and null to
     * MoshiResponseConverter.
     */
    class UsersClipsSyncGetResponseConverter : MoshiResponseConverter<UsersClipsSyncGetResponse>(UsersClipsSyncGetResponse::class.java, null)
}
