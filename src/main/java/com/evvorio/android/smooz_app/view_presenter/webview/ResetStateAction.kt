/*
 * Wraps the fragment's resetState as a no-argument function value.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

class ResetStateAction(internal val browserView: WebViewChildFragment) : () -> Unit {

    override fun invoke() = browserView.resetState()
}
