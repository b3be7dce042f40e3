/*
 * Serves as SmoozWebViewClient's default visited-history callback; invoking it does nothing.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

internal object EmptyHistoryUpdateAction : () -> Unit {
    override fun invoke() {
    }

}
