/*
 * Launches an intent from the page fragment with request code 1, so the result comes back to that
 * fragment.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.content.Intent

class StartActivityAction(internal val browserView: WebViewChildFragment) : (Intent) -> Unit {

    override fun invoke(intent: Intent) = launchIntent(intent)

    fun launchIntent(intent: Intent) {
        browserView.startActivityForResult(intent, 1)
    }
}
