/*
 * Three integer settings decoded by kotlinx.serialization from snake_case keys; with no defaults,
 * every key must be present.
 */
package com.evvorio.android.smooz_app.data.source.remote.smooz_point.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Settings(
    @SerialName("search_count_to_point") val searchCountToPoint: Int,
    @SerialName("point_unit") val pointUnit: Int,
    @SerialName("invitation_point") val invitationPoint: Int
)
