/*
 * Retrofit endpoint that POSTs a PageLoadParams body, with a caller-chosen Content-Type header,
 * and returns an untyped Call.
 */
package com.evvorio.android.smooz_app.data.source.remote.server_page_load

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.Call

interface PageLoadApi {
    @POST("nlp/v1/page_load")
    fun pageLog(
        @Body body: PageLoadParams,
        @Header("Content-Type") header: String
    ) : Call<Any>
}
