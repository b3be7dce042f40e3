/*
 * The deserializer ignores the text it gets and returns a new empty AdminDashboardPostResponse, so
 * any body, even an empty or malformed one, parses.
 */
package com.evvorio.android.smooz_app.data.source.remote.admin_dashboard

import com.evvorio.android.smooz_app.data.source.remote.ApiResponse
import com.github.kittinunf.fuel.core.ResponseDeserializable

/**
 * The user-status upload answers with no fields the app reads; a response means it was accepted.
 */
class AdminDashboardPostResponse : ApiResponse {
    class Deserializer : ResponseDeserializable<AdminDashboardPostResponse> {
        override fun deserialize(content: String): AdminDashboardPostResponse = AdminDashboardPostResponse()
    }
}
