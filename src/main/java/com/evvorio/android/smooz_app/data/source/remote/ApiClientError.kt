/*
 * Closed set of API client failures: a connection problem, a response parse failure, an API error
 * payload of any type, and API-specific exceptions.
 */
package com.evvorio.android.smooz_app.data.source.remote

sealed class ApiClientError {
    data class ConnectionError(val error: Exception) : ApiClientError()

    data class ResponseParseError(val error: Exception) : ApiClientError()

    data class ApiError<T>(val error: T) : ApiClientError()

    data class ApiSpecificError(val error: Exception) : ApiClientError()
}
