/*
 * Function object that answers true for every WebView and URL pair, ignoring both arguments.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.webkit.WebView

// 常に true を返す関数
internal object AlwaysTrueUrlFunction : (WebView, String) -> Boolean {
    override fun invoke(webView: WebView, url: String): Boolean {
        return true
    }
}
