/*
 * Describes the POST to the admin new user status endpoint as an ApiRequest for Fuel, sending the
 * data pairs as a JSON body. The base URL is read from app resources at construction, so
 * AppContextHolder must already hold a context.
 */
package com.evvorio.android.smooz_app.data.source.remote.admin_dashboard

import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.data.source.remote.ApiRequest
import com.evvorio.android.smooz_app.data.source.remote.RequestEncoder
import com.evvorio.android.smooz_app.data.source.remote.HeaderBuilder
import com.evvorio.android.smooz_app.free.R
import com.github.kittinunf.fuel.core.Method

class NewUserStatusRequest(
        private val token: String,
        data: List<Pair<String, Any?>>
) : ApiRequest {
    override val params = data
    override val baseUrl: String = AppContextHolder.context.getString(R.string.base_url)
    override val path: String = "/admin/v1/new_user_status"
    override val method: Method = Method.POST
    /**
     * Rebuilt from the token on each read.
     */
    override val headers: Map<String, String>
        get() {
            val headers = HeaderBuilder()
            headers.withAuthorization(token)
            headers.withContentTypeJson()
            headers.withAcceptJson()
            return headers.build()
        }
    override val bodyType: RequestEncoder = RequestEncoder.JSON
}
