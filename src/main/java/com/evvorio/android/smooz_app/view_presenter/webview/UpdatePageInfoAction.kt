package com.evvorio.android.smooz_app.view_presenter.webview

class UpdatePageInfoAction(internal val browserView: WebViewChildFragment) : () -> Unit {
    override fun invoke() {
        // Passes url, title and url2 to the parent. Without a parent nothing happens.
        browserView.getParentFrag()?.updateTitleAndUrl(browserView.url, browserView.title, browserView.url2)
    }

}
