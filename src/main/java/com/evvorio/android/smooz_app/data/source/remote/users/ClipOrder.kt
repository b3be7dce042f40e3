package com.evvorio.android.smooz_app.data.source.remote.users

/**
 * Both fields are nullable with defaults, so an empty instance needs no arguments.
 */
data class ClipOrder(
    var word: String? = null,
    var orders: List<String>? = null
)
