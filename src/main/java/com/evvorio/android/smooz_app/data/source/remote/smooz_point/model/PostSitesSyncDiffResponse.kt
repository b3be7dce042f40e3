/*
 * Decoded sync-diff reply holding the old and new integer sync tokens plus separate lists of
 * ShoppingSite entries that were added, updated and removed.
 */
package com.evvorio.android.smooz_app.data.source.remote.smooz_point.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PostSitesSyncDiffResponse(@SerialName("sync_token_old") val syncTokenOld: Int,
                                     @SerialName("sync_token_new") val syncTokenNew: Int,
                                     val added: List<ShoppingSite>,
                                     val updated: List<ShoppingSite>,
                                     val removed: List<ShoppingSite>)
