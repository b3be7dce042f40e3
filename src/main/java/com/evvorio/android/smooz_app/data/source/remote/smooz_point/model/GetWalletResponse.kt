/*
 * Holds the decoded wallet reply, mapping the JSON keys point_wallet and point_stats onto
 * camel-case properties alongside settings.
 */
package com.evvorio.android.smooz_app.data.source.remote.smooz_point.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetWalletResponse(
    val settings: Settings,
    @SerialName("point_wallet")
    val pointWallet: PointWallet,
    @SerialName("point_stats")
    val pointStats: PointStats
)
