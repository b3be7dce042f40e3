/*
 * Function object taking a Boolean: when it is false, the presenter's web view is marked ready,
 * and for either value updatePrivacyMode is then called with true.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

internal class PrivacyModeToggleAction(private val presenter: WebViewChildFragment, private val urlBarView: SmoozWebViewClient, private val callback: CompletionCallback) : (Boolean) -> Unit {
    override fun invoke(isPost: Boolean) {
        onPrivacyModeChanged(isPost)
    }

    fun onPrivacyModeChanged(isPrivacyModeActivated: Boolean) {
        if (!isPrivacyModeActivated) {
            presenter.webViewReady = true
        }

        presenter.updatePrivacyMode(true)
    }
}
