/*
 * No-argument function object that marks the presenter's web view ready and then cancels its
 * animation, in that order.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

internal class ResetUrlBarAction(private val presenter: WebViewChildFragment, private val urlBarView: SmoozWebViewClient, private val callback: CompletionCallback) : () -> Unit {
    override fun invoke() {
        presenter.webViewReady = true
        presenter.cancelAnimation()
    }
}
