/*
 * Pairs each clip request with its response parser: patchClip sends a PatchClipRequest and parses
 * an IdPatchResponse, while postClip sends a PutClipRequest and parses an IdPostResponse. Both
 * pass FolderMigrationErrorConverter to ApiClient.fetch for error bodies.
 */
package com.evvorio.android.smooz_app.data.source.remote.clips

import com.evvorio.android.smooz_app.data.source.remote.ApiClient
import com.evvorio.android.smooz_app.data.source.remote.ApiResult
import com.evvorio.android.smooz_app.data.source.remote.FolderMigrationErrorConverter

internal class ClipService(
    private val apiClient: ApiClient
) {

    fun patchClip(token: String, clip: ClipObject): ApiResult<IdPatchResponse> {

        val request = PatchClipRequest(token = token, clipObject = clip)

        return apiClient.fetch(
            apiRequest = request,
            deserializer = IdPatchResponse.PatchResponseParser(),
            errorDeserializer = FolderMigrationErrorConverter()
        )
    }

    fun postClip(token: String, clip: ClipObject): ApiResult<IdPostResponse> {

        // Despite the method name, this sends an HTTP PUT, because PutClipRequest sets Method.PUT.
        val request = PutClipRequest(token = token, clipObject = clip)

        return apiClient.fetch(
            apiRequest = request,
            deserializer = IdPostResponse.PostResponseParser(),
            errorDeserializer = FolderMigrationErrorConverter()
        )
    }
}
