/*
 * Wraps the lifetime point total, read from the JSON key lifetime_point.
 */
package com.evvorio.android.smooz_app.data.source.remote.smooz_point.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PointStats(
    @SerialName("lifetime_point")
    val lifetimePoint: Int
)
