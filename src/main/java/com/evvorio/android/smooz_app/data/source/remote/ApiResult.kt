/*
 * Outcome of an API call: either a typed response or an ApiClientError.
 */
package com.evvorio.android.smooz_app.data.source.remote

sealed class ApiResult<T> {
    data class Success<T>(val response: T) : ApiResult<T>()

    data class Failure<T>(val error: ApiClientError) : ApiResult<T>()
}
