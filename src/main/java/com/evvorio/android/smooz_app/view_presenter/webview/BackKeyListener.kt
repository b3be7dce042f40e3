/*
 * Maps the back key to WebView back navigation, and leaves the key unhandled when the page has no
 * earlier history.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.view.KeyEvent
import android.view.View

class BackKeyListener(private val browserView: WebViewChildFragment):View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only key-up navigates, so one press goes back one page; key-down returns false.
            if (event.action == KeyEvent.ACTION_UP && browserView.webView.canGoBack()) {
                browserView.webView.goBack()
                return true
            }
        }
        return false
    }
}
