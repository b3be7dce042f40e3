/*
 * No-argument function object whose invocation only cancels the presenter's animation.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

internal class RefreshUrlBarAction(private val presenter: WebViewChildFragment, private val urlBarView: SmoozWebViewClient, private val callback: CompletionCallback) : () -> Unit {
    override fun invoke() {
        presenter.cancelAnimation()
    }
}
