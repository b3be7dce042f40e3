/*
 * Enters full-screen video mode: the tab goes full screen at once, and 500 ms later
 * ShowViewRunnable swaps the custom view in.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.view.View

class ShowCustomViewAction constructor(internal val browserView: WebViewChildFragment) : (View)->Unit {

    override fun invoke(view: View) = showView(view)

    fun showView(view: View) {
        browserView.parentFrag?.enterFullScreen()
        browserView.handler.postDelayed(ShowViewRunnable(this, view), 500)
    }
}
