/*
 * Describes the authenticated GET that lists the current user's clips, using "me" in the path
 * instead of a numeric id. It sends no parameters, and UsersApi decodes its reply into
 * UsersMeClipsGetResponse.
 */
package com.evvorio.android.smooz_app.data.source.remote.users

import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.Request
import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.data.source.remote.ApiRequest
import com.evvorio.android.smooz_app.data.source.remote.HeaderBuilder
import com.evvorio.android.smooz_app.data.source.remote.RequestEncoder
import com.evvorio.android.smooz_app.free.R

class UsersMeClipsGetRequest(private val token: String) : ApiRequest {
    override val baseUrl: String = AppContextHolder.context.getString(R.string.base_url)
    override val path: String = "/users/me/clips"
    override val method: Method = Method.GET
    override val headers: Map<String, String> get() {
        val headerBuilder = HeaderBuilder()
        headerBuilder.withAuthorization(token)
        headerBuilder.withAcceptJson()
        return headerBuilder.build()
    }
    /**
     * JSON encoding is declared, but with params null there is nothing to encode.
     */
    override val bodyType: RequestEncoder = RequestEncoder.JSON
    /**
     * A var that starts null, so callers may assign parameters after construction; the others are
     * computed.
     */
    override var params: List<Pair<String, Any>>? = null
    override val request: Request get() = super<ApiRequest>.request
}
