/*
 * Only the exact string true from evaluateJavascript counts. Null, false or any other result
 * clears isCarousel, and the listener receives the same value.
 */
package com.evvorio.android.smooz_app.util.customclasses

import android.webkit.ValueCallback

/**
 * Result of the page's isCarousel(x, y, height, width) script: whether the touch is on a carousel
 * that scrolls sideways, in which case the tab pager must not take the swipe.
 */
internal class CarouselCallback(private val webView: NestedWebView) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        webView.isCarousel = value == "true"
        webView.onTouchEventListener?.invoke(webView.isCarousel)
    }
}
