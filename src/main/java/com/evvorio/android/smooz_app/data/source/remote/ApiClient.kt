/*
 * Runs ApiRequest objects through Fuel and turns each outcome into an ApiResult. fetch adds a
 * pre-check to fetchChecked: it reads the body with an error deserializer and returns a failure
 * when that body is an error. Otherwise fetchChecked deserializes the body into the success type.
 * fetchString skips deserialization and returns the raw body text. All three map Fuel errors
 * through toApiError, using the ErrorKind derived from the HTTP status code.
 */
package com.evvorio.android.smooz_app.data.source.remote

import com.evvorio.android.smooz_app.common.platform.Logger
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.HttpException
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.ResponseDeserializable
import java.io.IOException

class ApiClient {
    fun <T : ApiRequest, U : ApiResponse, V : ApiResponse> fetch(
            apiRequest: T, deserializer: ResponseDeserializable<U>,
            errorDeserializer: ResponseDeserializable<V>
    ): ApiResult<U> {
        // The lambda returns null to let fetchChecked continue, or a Failure to stop it there.
        return fetchChecked(apiRequest, deserializer) {
            it.responseObject(errorDeserializer)
                    .third
                    .component1()
                    // Every JSON object parses as the error type (unknown keys are skipped), so
                    // only a body that carries the error value counts.
                    ?.takeIf { it !is FolderMigrationError || it.folderMigrationStatus != null }
                    ?.let {
                        // The parsed error body is not carried into the failure, so callers only
                        // learn that the API answered with an error.
                        ApiResult.Failure<U>(ApiClientError.ApiSpecificError(
                                Exception("You got error response of api")))
                    }
        }
    }

    fun <T : ApiRequest, U : ApiResponse> fetchChecked(
            apiRequest: T,
            deserializer: ResponseDeserializable<U>,
            errorCheck: ((Request) -> ApiResult<U>?)? = null
    ): ApiResult<U> {
        // Headers travel with the request itself (ApiRequest.request).
        val request = Fuel.request(apiRequest)
        // A non-null result from the check is returned unchanged, and the main deserialization
        // never runs.
        errorCheck?.let {
            val result = it(request)
            if (result != null) {
                return result
            }
        }

        val (_, response, result) = request.responseObject(deserializer)

        val error = result.component2()
        if (error != null) {
            return ApiResult.Failure(
                    toApiError(
                            error,
                            ErrorKind.from(response.statusCode)
                    )
            )
        }

        val responseObject = result.component1()
        // A missing object with no Fuel error is reported as a parse failure rather than a
        // success.
        return if (responseObject == null) {
            Logger.log("[API Failure] response object is null")
            ApiResult.Failure(ApiClientError.ResponseParseError(
                    IOException("response object is null")))
        } else {
            Logger.log("[API Success] path: ${apiRequest.path}, responseObject: $responseObject")
            ApiResult.Success(responseObject)
        }
    }

    fun <T : ApiRequest> fetchString(apiRequest: T): ApiResult<String?> {
        val request = Fuel.request(apiRequest)
        val (_, response, result) = request.responseString()

        val error = result.component2()
        if (error != null) {
            val apiError = toApiError(
                    error,
                    ErrorKind.from(response.statusCode)
            )
            Logger.log("[API Failure] error: $apiError")
            return ApiResult.Failure(apiError)
        }

        // There is no parse step here, so a success may hold a null string.
        val responseString = result.component1()
        Logger.log("[API Success] path: ${apiRequest.path}, responseString: $responseString")
        return ApiResult.Success(responseString)
    }

    /**
     * Uses the wrapped cause when it is an Exception, otherwise keeps the FuelError itself. Only
     * an HttpException whose status maps to an ErrorKind becomes ApiError, and a null kind or any
     * other exception becomes ConnectionError.
     */
    private fun toApiError(error: FuelError, errorKind: ErrorKind?): ApiClientError {
        val exception = error.exception as? Exception ?: error
        return if (exception is HttpException) {
            if (errorKind == null) {
                ApiClientError.ConnectionError(exception)
            } else {
                ApiClientError.ApiError(
                        ApiFailure(errorKind,
                                error.localizedMessage,
                                exception))
            }
        } else {
            ApiClientError.ConnectionError(exception)
        }
    }
}
