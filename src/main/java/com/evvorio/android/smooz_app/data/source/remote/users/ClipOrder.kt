/*
 * Moshi-serialized pair of a word and its list of order strings; both are nullable and mutable.
 */
package com.evvorio.android.smooz_app.data.source.remote.users

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClipOrder(
    var word: String? = null,
    var orders: List<String>? = null
)
