package com.evvorio.android.smooz_app.data.source.remote

/**
 * This is separate from ApiClientError.ApiError and always holds an exception.
 */
data class ApiError(val statusCode: StatusCode, val errorMessage: String, val exception: Exception)
