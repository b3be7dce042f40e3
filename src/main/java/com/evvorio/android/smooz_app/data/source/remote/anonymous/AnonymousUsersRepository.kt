/*
 * Creates a new ApiClient and AnonymousUsersApi on every call and returns that API's result for
 * the given provider token unchanged.
 */
package com.evvorio.android.smooz_app.data.source.remote.anonymous

import com.evvorio.android.smooz_app.data.source.remote.ApiClient
import com.evvorio.android.smooz_app.data.source.remote.ApiResult

class AnonymousUsersRepository {

    fun postAnonymousUser(providerToken: String): ApiResult<UsersPostResponse> {
        return AnonymousUsersApi(ApiClient()).postAnonymousUser(providerToken)
    }
}
