package com.evvorio.android.smooz_app.data.source.remote.admin_dashboard

import com.evvorio.android.smooz_app.data.source.remote.ApiClient
import com.evvorio.android.smooz_app.data.source.remote.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdminDashboardApi(private val apiClient: ApiClient) {
    /**
     * The blocking fetch runs in withContext on Dispatchers.IO; no error deserializer is given, so failures
     * come only from Fuel errors.
     */
    suspend fun post(
            token: String,
            data: List<Pair<String, Any?>>
    ): ApiResult<AdminDashboardPostResponse> =
            withContext(Dispatchers.IO) {
                val request = NewUserStatusRequest(token, data)
                val result = apiClient.fetchChecked(
                        request,
                        AdminDashboardPostResponse.Deserializer()
                )
                return@withContext result
            }
}
