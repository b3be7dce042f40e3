/*
 * Describes a JSON POST to /anonymous_users on the configured base URL, carrying the caller's
 * provider token tagged with the Anonymous login provider, plus language and country.
 */
package com.evvorio.android.smooz_app.data.source.remote.anonymous

import com.github.kittinunf.fuel.core.Method
import com.evvorio.android.smooz_app.account.LoginProvider
import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.data.source.remote.ApiRequest
import com.evvorio.android.smooz_app.data.source.remote.HeaderBuilder
import com.evvorio.android.smooz_app.data.source.remote.ParamsBuilder
import com.evvorio.android.smooz_app.data.source.remote.RequestEncoder
import com.evvorio.android.smooz_app.free.R

class AnonymousUsersRequest(
        private val providerToken: String
) : ApiRequest {
    /**
     * Read from the app's string resources once, when the request object is constructed.
     */
    override val baseUrl: String = AppContextHolder.context.getString(R.string.base_url)

    override val path: String = "/anonymous_users"

    override val method: Method = Method.POST

    /**
     * headers and params are getters, so each read runs a new builder and returns a fresh
     * collection.
     */
    override val headers: Map<String, String>
        get() = HeaderBuilder().apply {
            withContentTypeJson()
            withAcceptJson()
        }.build()

    override val bodyType: RequestEncoder = RequestEncoder.JSON

    override val params: List<Pair<String, Any>>
        get() = ParamsBuilder().apply {
            withProvider(LoginProvider.Anonymous)
            withProviderToken(providerToken)
            withLanguage()
            withCountry()
        }.build()
}
