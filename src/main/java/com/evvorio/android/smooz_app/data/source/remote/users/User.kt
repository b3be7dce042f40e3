package com.evvorio.android.smooz_app.data.source.remote.users

import com.squareup.moshi.JsonClass

/**
 * The owner of a clip (read by UserJsonAdapter).
 */
@JsonClass(generateAdapter = true)
data class User(
    val id: String,
    val name: String?,
    val profileImage: String?,
    val followingsCount: Int,
    val followersCount: Int,
    val clipsCount: Int
)
