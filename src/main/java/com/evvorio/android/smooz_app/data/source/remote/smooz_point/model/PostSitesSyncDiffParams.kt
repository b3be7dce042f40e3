/*
 * Serializable request parameters made of an integer sync token, sent under the JSON key
 * sync_token, and an integer mode.
 */
package com.evvorio.android.smooz_app.data.source.remote.smooz_point.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PostSitesSyncDiffParams(@SerialName("sync_token") val syncToken: Int,
                                   val mode: Int)
