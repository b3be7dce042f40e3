package com.evvorio.android.smooz_app.view_presenter.webview

import com.evvorio.android.smooz_app.util.customclasses.LongClickEvent
import com.evvorio.android.smooz_app.util.customclasses.NestedWebView

internal class PageEventListener(
    @JvmField val webView: NestedWebView,
    @JvmField val fragment: WebViewChildFragment
) : kotlin.jvm.functions.Function1<LongClickEvent, Unit> {

    private fun onEvent(event: LongClickEvent) {
        fragment.onLongClickEvent(event)
        // Posted instead of started directly, so the animation begins after onLongClickEvent
        // returns and the current event is finished.
        webView.handler.post(StartThreadRunnable(this))
    }

    override fun invoke(p1: LongClickEvent) {
        onEvent(p1)
    }
}
