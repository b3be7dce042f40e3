/*
 * Entry point for clip updates: each call builds a fresh ClipService over a new ApiClient and
 * returns its ApiResult as is.
 */
package com.evvorio.android.smooz_app.data.source.remote.clips

import com.evvorio.android.smooz_app.data.source.remote.ApiClient
import com.evvorio.android.smooz_app.data.source.remote.ApiResult

class ClipClient() {

    fun patchClip(token: String, clipObject: ClipObject): ApiResult<IdPatchResponse> {
        return ClipService(ApiClient()).patchClip(token, clipObject)
    }

    fun postClip(token: String, clipObject: ClipObject): ApiResult<IdPostResponse> {
        return ClipService(ApiClient()).postClip(token, clipObject)
    }
}
