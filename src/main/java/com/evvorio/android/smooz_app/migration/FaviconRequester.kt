/*
 * Resolves an icon address on the IO dispatcher, then builds a Glide request for it on the main
 * thread and passes that request to the caller's onLoad. The companion's builders make the two
 * candidate addresses, and FaviconLoadCoroutine carries the requester and page URL into
 * FaviconLoadCoroutine2.
 */
package com.evvorio.android.smooz_app.migration

import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.evvorio.android.smooz_app.core.AppContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads a page's favicon with Glide and hands the request to the caller, which places it. The icon
 * address is resolved off the main thread by FaviconUrlResolver: the high-resolution icon service,
 * or the low-resolution one when that has no icon.
 */
class FaviconRequester {
    fun load(url: String, onLoad: (RequestBuilder<Drawable>) -> Unit) {
        // GlobalScope ties this work to no caller's lifecycle, so onLoad can still run after the
        // caller has closed.
        GlobalScope.launch(Dispatchers.Main) {
            val iconUrl = withContext(Dispatchers.IO) {
                FaviconLoadCoroutine2(this, FaviconLoadCoroutine(this@FaviconRequester, url)).request()
            }
            // The request uses the application context, so it is not cleared with any activity or
            // fragment.
            onLoad(Glide.with(AppContextHolder.context).load(iconUrl))
        }
    }

    companion object {
        fun load(requester: FaviconRequester, url: String, resolve: (String) -> String): String = resolve(url)

        fun buildHighResUrl(requester: FaviconRequester, url: String): String =
            String.format(FaviconApi.FaviconHighResolutionApi.url, url)

        fun buildLowResUrl(requester: FaviconRequester, url: String): String =
            FaviconApi.FaviconLowResolutionApi.url + (Uri.parse(url).host ?: url)
    }
}

/**
 * The page whose favicon is loaded, carried through FaviconLoadCoroutine2 to FaviconUrlResolver.
 */
class FaviconLoadCoroutine(val requester: FaviconRequester, val url: String)
