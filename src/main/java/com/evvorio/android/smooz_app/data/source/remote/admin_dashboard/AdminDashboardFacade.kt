/*
 * Each post builds a fresh ApiClient and AdminDashboardApi and hands the token and data to it.
 */
package com.evvorio.android.smooz_app.data.source.remote.admin_dashboard

import com.evvorio.android.smooz_app.data.source.remote.ApiClient
import com.evvorio.android.smooz_app.data.source.remote.ApiResult

class AdminDashboardFacade {
    suspend fun post(
            token: String,
            data: List<Pair<String, Any?>>
    ): ApiResult<AdminDashboardPostResponse> =
            AdminDashboardApi(ApiClient()).post(token, data)
}
