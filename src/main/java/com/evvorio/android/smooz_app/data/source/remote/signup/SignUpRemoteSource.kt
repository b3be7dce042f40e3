/*
 * Sends the sign-up request through ApiClient and hands the reply to SignUpPostResponse.Parser,
 * returning the outcome as an ApiResult.
 */
package com.evvorio.android.smooz_app.data.source.remote.signup

import com.evvorio.android.smooz_app.data.source.remote.ApiClient
import com.evvorio.android.smooz_app.data.source.remote.ApiResult
import com.evvorio.android.smooz_app.account.LoginProvider

class SignUpRemoteSource(private val apiClient: ApiClient) {

    fun signUp(
        token: String,
        providerType: LoginProvider,
        providerToken: String,
        extraValue: String?
    ): ApiResult<SignUpPostResponse> {
        // fetchChecked pairs the request with its parser; extraValue may be null, and
        // SignUpRequest decides whether it is sent.
        return apiClient.fetchChecked(
            apiRequest = SignUpRequest(token, providerType, providerToken, extraValue),
            deserializer = SignUpPostResponse.Parser()
        )
    }
}
