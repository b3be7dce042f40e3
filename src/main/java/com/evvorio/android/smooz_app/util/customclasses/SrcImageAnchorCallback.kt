/*
 * requestFocusNodeHref puts the link under url and the image under src in the message's data. If
 * either is missing, false is returned and no event is sent.
 */
package com.evvorio.android.smooz_app.util.customclasses

import android.graphics.PointF
import android.os.Handler
import android.os.Message

/**
 * Receives the link and image of a long-pressed image inside a link (WebView.requestFocusNodeHref)
 * and reports them to the web view's long-click listener.
 */
internal class SrcImageAnchorCallback(private val webView: NestedWebView) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        val linkUrl = msg.data.getString("url") ?: return false
        val imageString = msg.data.getString("src") ?: return false
        // The point is copied, so later touches that move touchPoint do not change the event.
        val point = PointF(webView.touchPoint.x, webView.touchPoint.y)
        webView.onLongClickListener?.invoke(LongClickEvent.ImageAnchor(imageString, linkUrl, point))
        return true
    }
}
