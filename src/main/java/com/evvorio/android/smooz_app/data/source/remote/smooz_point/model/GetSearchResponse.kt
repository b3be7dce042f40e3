/*
 * Holds the decoded search reply and turns the server's integer daily-limit flag into a Boolean.
 */
package com.evvorio.android.smooz_app.data.source.remote.smooz_point.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetSearchResponse(
    val settings: Settings,
    @SerialName("today_progress")
    val todayProgress: Int,
    @SerialName("is_daily_limit_reached")
    private val isDailyLimitReachedValue: Int,
) {

    /**
     * Only exactly 1 counts as reached; 0, 2 or any other value gives false.
     */
    val isDailyLimitReached: Boolean
        get() = isDailyLimitReachedValue == 1

}
