/*
 * Pairs each named kind with one HTTP status, including the success code 202. from() returns the
 * first constant whose code matches, so 409 gives CONFLICT.
 */
package com.evvorio.android.smooz_app.data.source.remote

/**
 * The HTTP statuses the app's backend answers with. from() gives null for any other status.
 */
enum class ErrorKind(val statusCode: Int) {
    ACCEPTED(202),
    BAD_REQUEST(400),
    UNAUTHORIZED(401),
    FORBIDDEN(403),
    NOT_FOUND(404),
    CONFLICT(409),
    UNPROCESSABLE_ENTITY(422),
    SERVER_ERROR(500),
    SERVICE_UNAVAILABLE(503);

    companion object {
        fun from(statusCode: Int): ErrorKind? = values().firstOrNull { it.statusCode == statusCode }
    }
}
