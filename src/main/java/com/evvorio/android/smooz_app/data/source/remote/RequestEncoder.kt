/*
 * Turns an ApiRequest into a Fuel Request in one of two ways. URL leaves the parameters to Fuel's
 * Encoding, which places them as Fuel does for the method. JSON also starts from Encoding; then,
 * when params is not null, it builds a JSONObject from the pairs and sets it as the body. Both
 * trim leading slashes from the base URL first, and URL trims one more than JSON.
 */
package com.evvorio.android.smooz_app.data.source.remote

import com.github.kittinunf.fuel.core.Encoding
import com.github.kittinunf.fuel.core.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * An ApiRequest's bodyType picks the constant, and with it how the params are sent.
 */
enum class RequestEncoder {
    URL() {
        override fun encode(apiRequest: ApiRequest): Request {
            // convertValidBaseUrl removes one slash and the check below removes a second, so
            // "//api" becomes "api" here.
            val baseUrl = convertValidBaseUrl(apiRequest.baseUrl)
            return Encoding(
                    apiRequest.method,
                    apiRequest.path,
                    // one more leading slash is removed here
                    baseUrlString = if (baseUrl.startsWith("/")) baseUrl.substring(1) else baseUrl,
                    parameters = apiRequest.params
            ).request
        }
    },

    JSON() {
        override fun encode(apiRequest: ApiRequest): Request {
            // Only one slash is removed here, so the same "//api" stays "/api".
            val baseUrl = convertValidBaseUrl(apiRequest.baseUrl)
            val request = Encoding(
                    apiRequest.method,
                    apiRequest.path,
                    baseUrlString = baseUrl,
                    parameters = apiRequest.params
            ).request

            // With null params no body is set and the request is sent as Encoding built it.
            apiRequest.params?.let {
                // Values other than List and Map go in as they are, so strings, numbers and
                // booleans keep their JSON types.
                val jsonObject = JSONObject()

                // Keys are put in list order, so for a duplicate key the last pair wins.
                it.forEach { (key, value) ->
                    if (value is List<*>) {
                        // Each list becomes a JSONArray in the same order; maps inside it are
                        // converted one level deep.
                        val array = JSONArray()

                        value.forEach {
                            if (it is Map<*, *>) {
                                val obj = JSONObject()
                                it.forEach { (childKey, childValue) ->
                                    childKey?.let {
                                        // The key is turned into a string with toString, so 1
                                        // becomes "1". A null key drops the entry, and a null
                                        // value becomes an empty string.
                                        obj.put(
                                                childKey.toString(),
                                                childValue ?: ""
                                        )
                                    }
                                }
                                array.put(obj)
                            } else {
                                // Non-map list elements are put unchanged, without converting
                                // their contents.
                                array.put(it)
                            }
                        }

                        jsonObject.put(key, array)

                    } else if (value is Map<*, *>) {

                        val obj = JSONObject()
                        value.forEach { (childKey, childValue) ->
                            childKey?.let {
                                obj.put(
                                        childKey.toString(),
                                        childValue ?: ""
                                )
                            }
                        }

                        jsonObject.put(key, obj)

                    } else {

                        // org.json's put removes the key on a null value, so top-level nulls are
                        // left out of the body.
                        jsonObject.put(key, value)

                    }
                }

                // This body replaces whatever body Encoding produced from the same params.
                request.body(
                        jsonObject.toString()
                )
            }
            return request
        }
    };

    /**
     * Each constant supplies its own version; ApiRequest.request adds the headers to whatever it
     * returns.
     */
    abstract fun encode(apiRequest: ApiRequest): Request

    /**
     * Strips only one leading slash, so "//x" becomes "/x".
     */
    fun convertValidBaseUrl(baseUrl: String): String {
        // For example, "/v1" becomes "v1", and "v1" comes back unchanged.
        return if (baseUrl.startsWith("/")) {
            baseUrl.substring(1)
        } else {
            baseUrl
        }
    }
}
