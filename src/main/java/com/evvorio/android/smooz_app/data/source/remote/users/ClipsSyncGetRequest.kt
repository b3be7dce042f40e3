/*
 * Describes the authenticated GET to the clip sync endpoint for one user, which asks for changes
 * after a given date. UsersApi passes it to ApiClient, which reads the URL, headers, encoding and
 * parameters through the ApiRequest contract.
 */
package com.evvorio.android.smooz_app.data.source.remote.users

import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.Request
import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.data.source.remote.ApiRequest
import com.evvorio.android.smooz_app.data.source.remote.HeaderBuilder
import com.evvorio.android.smooz_app.data.source.remote.ParamsBuilder
import com.evvorio.android.smooz_app.data.source.remote.RequestEncoder
import com.evvorio.android.smooz_app.free.R
import java.util.Date

class ClipsSyncGetRequest(
    userId: Int,
    private val token: String,
    private val latestUpdateDate: Date
) : ApiRequest {
    /**
     * Read from resources once, at construction, so AppContextHolder.context must already be set
     * by then.
     */
    override val baseUrl: String = AppContextHolder.context.getString(R.string.base_url)
    override val path: String = "/users/$userId/clips/sync"
    override val method: Method = Method.GET
    /**
     * A getter, so a new header map is built from the token on every access.
     */
    override val headers: Map<String, String> get() {
        val headerBuilder = HeaderBuilder()
        headerBuilder.withAuthorization(token)
        headerBuilder.withAcceptJson()
        return headerBuilder.build()
    }
    /**
     * Parameters are sent URL-encoded, which fits a GET that has no body.
     */
    override val bodyType: RequestEncoder = RequestEncoder.URL
    /**
     * Rebuilt on each access, so the date is read when the request is assembled, not when the
     * object is created.
     */
    override val params: List<Pair<String, Any>>? get() {
        val builder = ParamsBuilder()
        builder.withUpdatedAfter(latestUpdateDate)
        builder.withLanguage()
        return builder.build()
    }
    /**
     * Uses the ApiRequest interface's default request, built from the members above.
     */
    override val request: Request get() = super<ApiRequest>.request
}
