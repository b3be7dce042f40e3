/*
 * Each call builds a new Retrofit for the given server's URL. It reuses the HTTP client from
 * ApiClients and one Json instance that ignores unknown keys, so extra response fields do not
 * break parsing.
 */
package com.evvorio.android.smooz_app.data.source.remote

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.MediaType
import retrofit2.Retrofit

/**
 * Builds the Retrofit services of the points backend; bodies are the kotlinx-serialization models.
 */
object RetrofitFactory {
    private val json = Json { ignoreUnknownKeys = true }

    fun <T> create(server: ServerUrls, service: Class<T>): T =
            Retrofit.Builder()
                    .baseUrl(server.url)
                    .client(ApiClients.getHttpClient())
                    .addConverterFactory(json.asConverterFactory(MediaType.get("application/json")))
                    .build()
                    .create(service)
}
