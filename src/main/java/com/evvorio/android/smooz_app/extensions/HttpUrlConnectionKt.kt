/*
 * Reads integer lengths from response headers. A missing or non-numeric header makes parseInt
 * throw NumberFormatException, which is printed, and the result stays 0.
 */
package com.evvorio.android.smooz_app.extensions

import java.net.HttpURLConnection

fun HttpURLConnection.contentLengthInHeader(): Int {
    var result = 0
    try {
        result = Integer.parseInt(this.getHeaderField("Content-Length"))
    } catch (e: NumberFormatException) {
        e.printStackTrace()
    }
    return result
}
fun HttpURLConnection.originalContentLengthInHeader(): Int {
    var result = 0
    try {
        result = Integer.parseInt(this.getHeaderField("X-Original-Content-Length"))
    } catch (e: NumberFormatException) {
        e.printStackTrace()
    }
    return result
}
