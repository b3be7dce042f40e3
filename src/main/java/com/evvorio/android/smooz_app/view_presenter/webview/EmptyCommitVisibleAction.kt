/*
 * Serves as SmoozWebViewClient's default commit-visible callback; invoking it does nothing.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

internal object EmptyCommitVisibleAction : () -> Unit {
    override fun invoke() {
    }

}
