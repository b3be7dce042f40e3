/*
 * Gives callers a simple entry point for the user clip calls. Each method creates a new ApiClient
 * and UsersApi and forwards its arguments unchanged, so nothing is shared or cached from one call
 * to the next.
 */
package com.evvorio.android.smooz_app.data.source.remote.users

import com.evvorio.android.smooz_app.data.source.remote.ApiClient
import com.evvorio.android.smooz_app.data.source.remote.ApiResult
import java.util.Date

class UsersService {
    /**
     * Every call constructs its own client; any setup that ApiClient does is repeated on each
     * request.
     */
    fun fetchMeClips(token: String): ApiResult<UsersMeClipsGetResponse> {
        return UsersApi(
            ApiClient()
        ).fetchMeClips(token)
    }

    fun fetchClipsSync(
        userId: Int,
        token: String,
        latestUpdateDate: Date
    ): ApiResult<UsersClipsSyncGetResponse> {
        return UsersApi(
            ApiClient()
        ).fetchClipsSync(userId, token, latestUpdateDate)
    }

    fun postClipsSync(
        userId: Int,
        token: String,
        updatedClips: List<ClipObject>?,
        deletedClips: List<ClipObject>?
    ): ApiResult<String?> {
        return UsersApi(
            ApiClient()
        ).postClipsSync(userId, token, updatedClips, deletedClips)
    }
}
