/*
 * Exposes the fragment's isLoading flag as a function value: invoking it with true or false writes
 * that state and changes nothing else.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

class SetLoadingStateAction(
        internal val browserView: WebViewChildFragment,
        private val presenter: SmoozWebViewClient,
        private val onDone: CompletionCallback
) : (Boolean) -> Unit {

    override fun invoke(state: Boolean) = setLoadingState(state)

    fun setLoadingState(isLoading: Boolean) {
        browserView.isLoading = isLoading
    }
}
