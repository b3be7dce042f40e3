/*
 * Pairs a coroutine scope with a FaviconLoadCoroutine; request asks FaviconRequester to load that
 * page's favicon, with a FaviconUrlResolver tied to this object choosing the URL.
 */
package com.evvorio.android.smooz_app.migration

import kotlinx.coroutines.CoroutineScope

internal class FaviconLoadCoroutine2(
    private val scope: CoroutineScope,
    val requester: FaviconLoadCoroutine
) {
    fun request() = FaviconRequester.load(requester.requester, requester.url, FaviconUrlResolver(this))
}
