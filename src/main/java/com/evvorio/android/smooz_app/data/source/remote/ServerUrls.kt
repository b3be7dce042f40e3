/*
 * Each constant keeps a string resource id; url resolves it through AppContextHolder.context on
 * every read, so the context must be set first.
 */
package com.evvorio.android.smooz_app.data.source.remote

import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.free.R

/**
 * Base URLs of the points backend, read from the string resources (settings) when first used.
 */
enum class ServerUrls(private val resId: Int) {
    SmoozPointApi(R.string.points_api_url),
    SmoozPointWeb(R.string.points_web_url);

    val url: String
        get() = AppContextHolder.context.getString(resId)
}
