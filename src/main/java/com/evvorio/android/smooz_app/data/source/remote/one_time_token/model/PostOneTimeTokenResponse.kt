/*
 * Deserialized server reply whose "otp_token" JSON field becomes the one-time token.
 */
package com.evvorio.android.smooz_app.data.source.remote.one_time_token.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PostOneTimeTokenResponse(
        @SerialName("otp_token")
        val oneTimeToken: OneTimeToken
)
