/*
 * Fuel deserializer that turns a response body into T with Moshi. Each deserialize call builds a
 * fresh Moshi holding the given adapters and then an RFC 3339 Date adapter.
 */
package com.evvorio.android.smooz_app.data.source.remote

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date

abstract class MoshiResponseConverter<T : ApiResponse>(
    private val responseType: Class<T>,
    private val adapters: List<ApiMarker>?
) : ResponseDeserializable<T> {

    override fun deserialize(content: String): T? {
        return Moshi.Builder()
            .apply {
                // Added before the Date adapter, so these adapters take precedence.
                adapters?.forEach { adapter -> add(adapter) }
                add(Date::class.java, Rfc3339DateJsonAdapter())
            }
            .build()
            .adapter(responseType)
            .fromJson(content)
    }
}
