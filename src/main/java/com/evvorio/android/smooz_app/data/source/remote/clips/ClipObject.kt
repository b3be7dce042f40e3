/*
 * Mutable clip data that the request classes turn into body parameters.
 */
package com.evvorio.android.smooz_app.data.source.remote.clips

data class ClipObject(
    var id: String,
    var uri: String,
    var title: String,
    var comment: String?,
    var tags: List<String>?,
    var score: Double = 0.0,
    var isPublic: Boolean
)
