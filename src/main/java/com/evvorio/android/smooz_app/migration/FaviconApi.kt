package com.evvorio.android.smooz_app.migration

import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.free.R

/**
 * Low resolution takes the domain appended; high resolution fills %s via format. Both services
 * are under the setting R.string.favicon_api_url.
 */
enum class FaviconApi(val url: String) {
    FaviconLowResolutionApi(AppContextHolder.context.getString(R.string.favicon_api_url) + "s2/favicons?domain="),
    FaviconHighResolutionApi(AppContextHolder.context.getString(R.string.favicon_api_url) + "favicon/icon?url=%s&size=32..120..500")
}
