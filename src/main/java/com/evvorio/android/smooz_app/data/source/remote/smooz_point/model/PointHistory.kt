/*
 * Models one entry of a point balance change, holding the balance before, the change and the
 * balance after, each decoded from snake_case JSON keys.
 */
package com.evvorio.android.smooz_app.data.source.remote.smooz_point.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PointHistory(
    @SerialName("history_id")
    val historyId: Int,
    @SerialName("user_id")
    val userId: Int,
    @SerialName("point_type_id")
    val pointTypeId: Int,
    @SerialName("instant_point_before")
    val instantPointBefore: Int,
    @SerialName("instant_point_diff")
    val instantPointDiff: Int,
    @SerialName("instant_point_after")
    val instantPointAfter: Int,
    @SerialName("created_at")
    private val createdAtString: String,
    @SerialName("updated_at")
    private val updatedAtString: String
)
