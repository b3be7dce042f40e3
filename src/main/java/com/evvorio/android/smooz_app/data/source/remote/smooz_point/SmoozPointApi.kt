/*
 * Declares the Retrofit service for the point endpoints. Each suspend method performs one HTTP
 * call and returns the reply body decoded into its declared response type. A non-2xx reply makes
 * the call throw instead of returning. Every call sends the caller's token string unchanged as the
 * Authorization header.
 */
package com.evvorio.android.smooz_app.data.source.remote.smooz_point

import com.evvorio.android.smooz_app.data.source.remote.smooz_point.model.GetSearchResponse
import com.evvorio.android.smooz_app.data.source.remote.smooz_point.model.GetWalletResponse
import com.evvorio.android.smooz_app.data.source.remote.smooz_point.model.PostSearchParams
import com.evvorio.android.smooz_app.data.source.remote.smooz_point.model.PostSearchResponse
import com.evvorio.android.smooz_app.data.source.remote.smooz_point.model.PostSitesSyncDiffParams
import com.evvorio.android.smooz_app.data.source.remote.smooz_point.model.PostSitesSyncDiffResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface SmoozPointApi {

    @GET("api/wallet")
    suspend fun getWallet(
        @Header("Authorization") token: String
    ): GetWalletResponse

    @GET("api/search")
    suspend fun getSearch(
        @Header("Authorization") token: String
    ): GetSearchResponse

    /**
     * Uses the same path as getSearch. Only the POST method and the serialized PostSearchParams
     * body tell the two calls apart.
     */
    @POST("api/search")
    suspend fun postSearch(
        @Header("Authorization") token: String,
        @Body body: PostSearchParams
    ): PostSearchResponse

    @POST("api/sites/sync_diff")
    suspend fun postSitesSyncDiff(
        @Header("Authorization") token: String,
        @Body body: PostSitesSyncDiffParams
    ): PostSitesSyncDiffResponse
}
