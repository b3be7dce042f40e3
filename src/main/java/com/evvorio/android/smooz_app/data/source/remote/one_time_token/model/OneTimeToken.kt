package com.evvorio.android.smooz_app.data.source.remote.one_time_token.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * OTT全体のモデル
 */
@Serializable
data class OneTimeToken(
        @SerialName("user_id") val userId: Int,
        @SerialName("token") val token: String,
        @SerialName("expired_at") val expiredAtString: String,
        @SerialName("created_at") val createdAtString: String
)
