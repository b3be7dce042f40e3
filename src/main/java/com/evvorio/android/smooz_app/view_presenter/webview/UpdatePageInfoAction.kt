/*
 * Pushes the fragment's current URL and title, with the fragment itself, to the parent tab's
 * updateInfo.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

class UpdatePageInfoAction(internal val browserView: WebViewChildFragment) : () -> Unit {
    override fun invoke() {
        browserView.parentFrag?.updateInfo(browserView.url, browserView, browserView.title, null)
    }

}
