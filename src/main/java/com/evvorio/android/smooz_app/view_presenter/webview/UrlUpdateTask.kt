/*
 * Syncs the fragment with the WebView's current URL. When that URL differs from urlPreRedirect it
 * is saved to history, and the fragment then loads it. pageFinished is set even when the URL is
 * null, but an exception skips that and is only logged to Crashlytics.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import com.crashlytics.android.Crashlytics

class UrlUpdateTask(private val fragment: WebViewChildFragment) : Runnable {
    override fun run() {
        try {
            if (fragment.webView.url != null) {
                if (fragment.urlPreRedirect != fragment.webView.url) {
                    fragment.quickActionException.saveHistory(fragment.webView.url, fragment.webView.title)
                }
                fragment.loadUrl(fragment.webView.url)
            }
            fragment.pageFinished = true
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
    }
}
