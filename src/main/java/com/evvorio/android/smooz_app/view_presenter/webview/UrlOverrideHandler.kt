/*
 * Decides whether the WebView follows a link itself. It first cancels the pending post-load
 * runnable and, outside desktop mode, makes Google search pages use the default user agent. About
 * URLs stay with the WebView, and on a finished page the link is loaded again with the fragment's
 * headers. Otherwise, with intent handling on, an external app can take the link.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.webkit.URLUtil
import android.webkit.WebView
import com.evvorio.android.smooz_app.migration.UserAgentGenerator
import com.evvorio.android.smooz_app.util.UiUtil

class UrlOverrideHandler(private val browserView: WebViewChildFragment) : (WebView, String)-> Boolean{
    override fun invoke(view: WebView, urlString: String) : Boolean = shouldOverrideUrl(view, urlString)

    fun shouldOverrideUrl(view: WebView, urlString: String): Boolean {

        browserView.handler.removeCallbacks(browserView.postLoadRunnable)

        // Example: a search URL under the agent built with true gets the default agent and
        // reloads, and so does one under any other agent. One already under the default agent is
        // left alone.
        if (!browserView.isDesktopMode && UiUtil.isGoogleSearch(urlString)) {
            if (view.settings.userAgentString == UserAgentGenerator.buildUserAgent(true)) {
                view.settings.userAgentString = UserAgentGenerator.buildUserAgent()
                // The reload does not return, so the checks below still run for the same URL.
                view.loadUrl(urlString)
            } else if (view.settings.userAgentString != UserAgentGenerator.buildUserAgent()) {
                view.settings.userAgentString = UserAgentGenerator.buildUserAgent()
                view.loadUrl(urlString)
            }
        }

        if (URLUtil.isAboutUrl(urlString)) {
            return false
        } else if (browserView.pageFinished) {
            view.loadUrl(urlString, browserView.requestHeaders)
            return true
        } else if (browserView.isIntentHandlingEnabled &&
                (browserView.mIntentUtils.startActivityForUrl(urlString)
                        || browserView.mIntentUtils.handleExternalUrl(urlString))) {
            // Returning true after stopLoading keeps the WebView from opening the link that an app
            // took.
            view.stopLoading()
            return true
        }
        return false
    }

}
