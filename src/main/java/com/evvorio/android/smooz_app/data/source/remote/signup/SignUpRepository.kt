/*
 * Thin entry point for sign-up that builds a fresh data source and client on each call.
 */
package com.evvorio.android.smooz_app.data.source.remote.signup

import com.evvorio.android.smooz_app.data.source.remote.ApiClient
import com.evvorio.android.smooz_app.data.source.remote.ApiResult
import com.evvorio.android.smooz_app.account.LoginProvider

class SignUpRepository {
    fun signUp(token: String, providerType: LoginProvider, providerToken: String, extraValue: String?): ApiResult<SignUpPostResponse> {
        // A new ApiClient is created for every call, so no client instance is shared between
        // sign-up attempts.
        return SignUpRemoteSource(apiClient = ApiClient()).signUp(token, providerType, providerToken, extraValue)
    }
}
