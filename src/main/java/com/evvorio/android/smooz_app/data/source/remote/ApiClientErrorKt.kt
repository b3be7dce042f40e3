/*
 * Extracts the exception from any ApiClientError; an ApiError payload that is not an Exception
 * yields null.
 */
package com.evvorio.android.smooz_app.data.source.remote

fun ApiClientError.getException(): Exception? {
    return when (this) {
        is ApiClientError.ConnectionError -> error
        is ApiClientError.ResponseParseError -> error
        is ApiClientError.ApiError<*> -> error as? Exception
        is ApiClientError.ApiSpecificError -> error
    }
}
