package com.evvorio.android.smooz_app.migration

/**
 * Low resolution takes the domain appended; high resolution fills %s via format.
 */
enum class FaviconApi(val url: String) {
    FaviconLowResolutionApi("https://www.google.com/s2/favicons?domain="),
    FaviconHighResolutionApi("https://api.favicons.example/favicon/icon?url=%s&size=32..120..500")
}
