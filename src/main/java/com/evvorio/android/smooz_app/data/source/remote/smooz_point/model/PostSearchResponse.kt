/*
 * Holds the server's reply to a search post, decoded by kotlinx.serialization from snake_case JSON
 * keys. It includes nested settings, wallet and stats objects, and three of its integer flags get
 * Boolean accessors.
 */
package com.evvorio.android.smooz_app.data.source.remote.smooz_point.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * None of the constructor properties has a default, so decoding throws if any of these keys is
 * absent from the JSON.
 */
@Serializable
data class PostSearchResponse(val settings: Settings,
                              @SerialName("search_uuid") val searchUUID: String,
                              @SerialName("is_accepted") val isAcceptedValue: Int,
                              @SerialName("is_already_processed") val isAlreadyProcessed: Int,
                              val message: String,
                              @SerialName("has_got_point") val hasGotPointValue: Int,
                              @SerialName("point_to_get") val pointToGet: Int,
                              @SerialName("today_progress") val todayProgress: Int,
                              @SerialName("is_daily_limit_reached") val isDailyLimitReachedValue: Int,
                              @SerialName("judgment_result") val judgmentResult: Int,
                              @SerialName("point_wallet") val pointWallet: PointWallet,
                              @SerialName("point_stats") val pointStats: PointStats) {

    /**
     * Only the exact value 1 counts as true, so 0, 2 or -1 all give false; the two helpers below
     * follow the same rule.
     */
    fun hasGotPoint(): Boolean = hasGotPointValue == 1
    fun isAccepted(): Boolean = isAcceptedValue == 1
    fun isDailyLimitReached(): Boolean = isDailyLimitReachedValue == 1

}
