/*
 * Describes the sign-up call as an ApiRequest: a JSON POST to /signup on the configured base URL,
 * authorized with the caller's token and carrying the provider, its token and an optional refresh
 * token. The values are fixed at construction; headers and params are assembled from them through
 * builders.
 */
package com.evvorio.android.smooz_app.data.source.remote.signup

import android.content.Context
import com.github.kittinunf.fuel.core.Method
import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.data.source.remote.ApiRequest
import com.evvorio.android.smooz_app.data.source.remote.HeaderBuilder
import com.evvorio.android.smooz_app.data.source.remote.ParamsBuilder
import com.evvorio.android.smooz_app.data.source.remote.RequestEncoder
import com.evvorio.android.smooz_app.account.LoginProvider
import com.evvorio.android.smooz_app.free.R

class SignUpRequest(
    private val token: String,
    private val providerType: LoginProvider,
    private val providerToken: String,
    private val extraValue: String?
) : ApiRequest {
    /**
     * The application context is read when the request is constructed, so AppContextHolder must
     * already hold it before any SignUpRequest is created.
     */
    private val context: Context = AppContextHolder.context

    override val baseUrl: String = context.getString(R.string.base_url)
    override val path: String = "/signup"
    override val method: Method = Method.POST
    /**
     * headers and params are getters, so they are rebuilt on every access rather than cached.
     */
    override val headers: Map<String, String>
        get() = HeaderBuilder().run {
            withContentTypeJson()
            withAcceptJson()
            withAuthorization(token)
            build()
        }
    override val bodyType: RequestEncoder
        get() = RequestEncoder.JSON
    override val params: List<Pair<String, Any>>
        get() {
            return ParamsBuilder().run {
                withProvider(providerType)
                withProviderToken(providerToken)
                withUser()
                // The refresh-token param is added only when extraValue is non-null; when it is
                // null, the body leaves it out.
                extraValue?.let {
                    withProviderRefreshToken(it)
                }
                build()
            }
        }
}
