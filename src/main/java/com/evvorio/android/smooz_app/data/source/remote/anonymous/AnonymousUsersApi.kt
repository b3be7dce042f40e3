/*
 * Builds an AnonymousUsersRequest from the provider token and passes it, with a UsersPostResponse
 * converter, to the client's fetchChecked, returning that ApiResult.
 */
package com.evvorio.android.smooz_app.data.source.remote.anonymous

import com.evvorio.android.smooz_app.data.source.remote.ApiClient
import com.evvorio.android.smooz_app.data.source.remote.ApiResult

class AnonymousUsersApi(private val apiClient: ApiClient) {

    fun postAnonymousUser(providerToken: String): ApiResult<UsersPostResponse> {
        val request = AnonymousUsersRequest(providerToken)
        return apiClient.fetchChecked(request, UsersPostResponse.UsersPostResponseConverter())
    }
}
