/*
 * Picks the event from the web view's hit test. A link or a plain image is reported at once, while
 * an image inside a link needs a second, asynchronous step.
 */
package com.evvorio.android.smooz_app.util.customclasses

import android.graphics.PointF
import android.os.Handler
import android.webkit.WebView

/**
 * Runs when a press on the page has lasted long enough: reports what is under the finger (a link,
 * an image, or an image inside a link) to the web view's long-click listener.
 */
internal class StartLinkCheckRunnable(private val webView: NestedWebView) : Runnable {
    override fun run() {
        val result = webView.hitTestResult
        // No extra, or a hit type other than the three below, means nothing is reported.
        val extra = result.extra ?: return
        val point = PointF(webView.touchPoint.x, webView.touchPoint.y)
        when (result.type) {
            WebView.HitTestResult.SRC_ANCHOR_TYPE ->
                webView.onLongClickListener?.invoke(LongClickEvent.Link(extra, point))
            WebView.HitTestResult.IMAGE_TYPE ->
                webView.onLongClickListener?.invoke(LongClickEvent.Image(extra, point))
            // The link around the image comes back asynchronously, in SrcImageAnchorCallback.
            WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE ->
                webView.requestFocusNodeHref(Handler(webView.srcImageAnchorHandlerCallback).obtainMessage())
        }
    }
}
