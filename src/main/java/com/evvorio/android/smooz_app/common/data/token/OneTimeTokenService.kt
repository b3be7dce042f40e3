/*
 * Makes one request to the points backend through a Retrofit service built at construction.
 * Building it needs AppContextHolder.context to be set, because ServerUrls reads it. The reply's
 * oneTimeToken is returned.
 */
package com.evvorio.android.smooz_app.common.data.token

import com.evvorio.android.smooz_app.common.platform.Logger
import com.evvorio.android.smooz_app.data.source.remote.RetrofitFactory
import com.evvorio.android.smooz_app.data.source.remote.ServerUrls
import com.evvorio.android.smooz_app.data.source.remote.one_time_token.OneTimeTokenApi
import com.evvorio.android.smooz_app.data.source.remote.one_time_token.model.OneTimeToken
import com.evvorio.android.smooz_app.data.source.remote.one_time_token.model.PostOneTimeTokenParams

/**
 * Exchanges the account's access token for a short-lived one-time token of the points backend.
 */
class OneTimeTokenService(
        private val api: OneTimeTokenApi = RetrofitFactory.create(ServerUrls.SmoozPointApi, OneTimeTokenApi::class.java)
) {
    /** The one-time token, or null when the backend could not be reached or refused. */
    suspend fun createToken(accessToken: String): OneTimeToken? {
        // Any failure, whether network, HTTP status or parsing, is logged and becomes null, so
        // callers cannot tell the causes apart.
        return try {
            api.postToken(PostOneTimeTokenParams(accessToken)).oneTimeToken
        } catch (e: Exception) {
            Logger.instance.error("Cannot get a one-time token: $e")
            null
        }
    }
}
