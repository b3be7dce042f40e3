/*
 * request builds a new Fuel Request on every read. bodyType encodes the method, URL and params,
 * and the headers map is added to the result afterwards, so these properties must be ready before
 * request is read.
 */
package com.evvorio.android.smooz_app.data.source.remote

import com.github.kittinunf.fuel.core.Method
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.RequestFactory

/**
 * One call to the app's backend: where it goes, its headers and parameters, and how the
 * parameters are encoded. The Fuel request carries its own headers.
 */
interface ApiRequest : RequestFactory.RequestConvertible {
    val baseUrl: String
    val path: String
    val method: Method
    val headers: Map<String, String>
    val params: List<Pair<String, Any?>>?
    val bodyType: RequestEncoder

    override val request: Request
        get() = bodyType.encode(this).header(headers)
}
