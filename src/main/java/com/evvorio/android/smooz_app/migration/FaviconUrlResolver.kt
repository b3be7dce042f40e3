/*
 * Picks the favicon URL: it builds the high-resolution URL, checks it with an HTTP request, and
 * uses the low-resolution URL only when the server answers 404.
 */
package com.evvorio.android.smooz_app.migration

import java.net.HttpURLConnection
import java.net.URL

internal class FaviconUrlResolver(private val owner: FaviconLoadCoroutine2) : (String) -> String {
    override fun invoke(faviconUrl: String): String {
        val url = FaviconRequester.buildHighResUrl(owner.requester.requester, faviconUrl)
        val status = try {
            (URL(url).openConnection() as HttpURLConnection).responseCode
        } catch (e: Exception) {
            // Any failure counts as 200, so the high-resolution URL is kept.
            e.printStackTrace()
            200
        }

        // Example: 404 switches to the low-resolution URL; 500 or 301 keeps the high-resolution
        // one.
        return when (status) {
            404 -> FaviconRequester.buildLowResUrl(owner.requester.requester, faviconUrl)
            else -> url
        }
    }
}
