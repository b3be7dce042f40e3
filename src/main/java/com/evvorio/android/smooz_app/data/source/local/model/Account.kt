package com.evvorio.android.smooz_app.data.source.local.model

import com.evvorio.android.smooz_app.account.LoginProvider
import com.squareup.moshi.JsonClass

/**
 * The signed-in (or anonymous) user of the app's backend, stored as JSON by AccountJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class Account(
    val id: Int,
    val name: String?,
    val comment: String?,
    val email: String?,
    val uri: String?,
    val language: String,
    val country: String,
    val createdAt: String?,
    val updatedAt: String?,
    val connectedProvider: List<LoginProvider>,
    val profileImage: String?,
    val followingsCount: Int,
    val followersCount: Int,
    val clipsCount: Int,
    val clipSummariesCount: Int,
    val token: String
)
