package com.evvorio.android.smooz_app.data.source.remote.one_time_token

import com.evvorio.android.smooz_app.data.source.remote.one_time_token.model.PostOneTimeTokenParams
import com.evvorio.android.smooz_app.data.source.remote.one_time_token.model.PostOneTimeTokenResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * APIs related to OTT
 */
interface OneTimeTokenApi {

    /**
     * request OTT
     * ワンタイムトークンの取得
     * @param body PostOneTimeTokenParamsを送る
     * @return PostOneTimeTokenResponse
     */
    @POST("api/otp-token")
    suspend fun postToken(@Body body: PostOneTimeTokenParams) : PostOneTimeTokenResponse
}
