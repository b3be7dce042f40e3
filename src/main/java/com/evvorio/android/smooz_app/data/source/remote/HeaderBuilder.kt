/*
 * Fluent builder of HTTP request headers; each with-call sets one header, so repeating a call
 * overwrites its earlier value.
 */
package com.evvorio.android.smooz_app.data.source.remote

import com.evvorio.android.smooz_app.core.GenericMarker

class HeaderBuilder : GenericMarker<Map<String, String>> {
    private val headers = mutableMapOf<String, String>()

    /**
     * Returns the live map rather than a copy, so later with-calls also change a map that was
     * already built.
     */
    fun build(): Map<String, String> = headers

    fun withAuthorization(token: String): HeaderBuilder {
        headers["Authorization"] = token
        return this
    }

    fun withContentTypeJson(): HeaderBuilder {
        headers["Content-Type"] = "application/json"
        return this
    }

    fun withAcceptJson(): HeaderBuilder {
        headers["Accept"] = "application/json"
        return this
    }
}
