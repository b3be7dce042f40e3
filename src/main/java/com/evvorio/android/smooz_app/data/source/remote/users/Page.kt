package com.evvorio.android.smooz_app.data.source.remote.users

import com.squareup.moshi.JsonClass

/**
 * The page a clip points at, as the server describes it (read by PageJsonAdapter).
 */
@JsonClass(generateAdapter = true)
data class Page(
    val id: Int,
    val title: String,
    val body: String,
    val favicon: String?,
    val image: String?
)
