/*
 * Turns user and clip calls into ApiClient requests. Each method builds the matching ApiRequest
 * object and pairs it with a response converter and FolderMigrationErrorConverter. The sync upload
 * is the exception: it asks for the raw response string. No state is kept besides the injected
 * client.
 */
package com.evvorio.android.smooz_app.data.source.remote.users

import com.evvorio.android.smooz_app.data.source.remote.ApiClient
import com.evvorio.android.smooz_app.data.source.remote.ApiResult
import com.evvorio.android.smooz_app.data.source.remote.FolderMigrationErrorConverter
import java.util.Date

class UsersApi(private val apiClient: ApiClient) {
    fun fetchMeClips(token: String): ApiResult<UsersMeClipsGetResponse> {
        val request = UsersMeClipsGetRequest(token)
        // Reading request.request assembles the full request once just to get its URL, which is
        // then printed to standard output before the fetch.
        val url = request.request.url
        print(url)
        return apiClient.fetch(
                request,
                UsersMeClipsGetResponse.UsersMeClipsGetResponseConverter(),
                FolderMigrationErrorConverter()
        )
    }

    fun fetchClipsSync(
        userId: Int,
        token: String,
        latestUpdateDate: Date
    ): ApiResult<UsersClipsSyncGetResponse> {
        // The date is passed through unchanged; ClipsSyncGetRequest turns it into the
        // updated-after parameter.
        return apiClient.fetch(
                ClipsSyncGetRequest(userId, token, latestUpdateDate),
                UsersClipsSyncGetResponse.UsersClipsSyncGetResponseConverter(),
                FolderMigrationErrorConverter()
        )
    }

    fun postClipsSync(
        userId: Int,
        token: String,
        updatedClips: List<ClipObject>?,
        deletedClips: List<ClipObject>?
    ): ApiResult<String?> {
        // fetchString takes no converters, so the caller gets the response body as a nullable
        // string instead of a parsed type.
        return apiClient.fetchString(
                ClipsSyncPostRequest(
                        userId,
                        token,
                        updatedClips,
                        deletedClips
                )
        )
    }
}
