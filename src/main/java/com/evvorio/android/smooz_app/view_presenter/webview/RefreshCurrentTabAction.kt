/*
 * Asks the parent fragment, when present, to delete the tab identified by this fragment's current
 * URL.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

internal class RefreshCurrentTabAction(private val owner: WebViewChildFragment) : () -> Unit {
    override fun invoke() {
        owner.parentFrag?.deleteTab(owner.url)
    }
}
