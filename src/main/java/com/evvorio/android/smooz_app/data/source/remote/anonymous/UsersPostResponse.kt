/*
 * Moshi model of the account the backend returns, with a converter that passes the class to
 * MoshiResponseConverter. Non-null fields without defaults, such as language, country, both dates
 * and token, must be in the JSON or reading fails, while the nullable ones may be absent. The
 * provider list is named connectedProviders here.
 */
package com.evvorio.android.smooz_app.data.source.remote.anonymous

import com.evvorio.android.smooz_app.account.LoginProvider
import com.evvorio.android.smooz_app.data.source.remote.ApiResponse
import com.evvorio.android.smooz_app.data.source.remote.MoshiResponseConverter
import com.squareup.moshi.JsonClass

/**
 * Body of a successful response, read by UsersPostResponseJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class UsersPostResponse(
    val id: Int,
    val name: String?,
    val comment: String?,
    val email: String?,
    val uri: String?,
    val language: String,
    val country: String,
    val createdAt: String,
    val updatedAt: String,
    val connectedProviders: List<LoginProvider>,
    val profileImage: String?,
    val followingsCount: Int,
    val followersCount: Int,
    val clipsCount: Int,
    val clipSummariesCount: Int,
    val token: String
) : ApiResponse {
    class UsersPostResponseConverter : MoshiResponseConverter<UsersPostResponse>(UsersPostResponse::class.java, null)
}
