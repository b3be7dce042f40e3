package com.evvorio.android.smooz_app.data.source.remote.one_time_token.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Paramsのモデルとして利用する
 */
@Serializable
data class PostOneTimeTokenParams(
    @SerialName("access_token") val accessToken: String
)
