/*
 * Handles a WebView request for a new window. It stops the current load, then hands the result
 * message to the parent fragment's openNewWindow, with crash-report log lines written before and
 * after the hand-off.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.os.Message
import android.webkit.WebView
import com.crashlytics.android.Crashlytics

internal class NewWindowHandler(private val owner: WebViewChildFragment) : (WebView, Message) -> Unit {
    override fun invoke(view: WebView, resultMsg: Message) {
        view.stopLoading()
        Crashlytics.log("Target blank log: WebViewChildFragment.setUpWebView1")
        val frag = owner.parentFrag
        frag?.openNewWindow(resultMsg)
        Crashlytics.log("Target blank log: WebViewChildFragment.setUpWebView2")
    }
}
