/*
 * Serves as SmoozWebViewClient's default page-finished callback; invoking it does nothing.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

internal object EmptyPageFinishedAction : () -> Unit {
    override fun invoke() {
    }

}
