/*
 * Leaves full-screen video mode: clears the tab's full-screen flag, shows the browser frame again
 * and removes the custom view from the video container, undoing ShowViewRunnable.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.view.View

class HideCustomViewAction(internal val browserView: WebViewChildFragment) : (View) -> Unit {

    override fun invoke(view: View) = hideView(view)

    fun hideView(view: View) {
        browserView.parentFrag?.clearFullscreenFlag()
        browserView.mBrowserFrame.visibility = View.VISIBLE
        browserView.videoViewContainer.visibility = View.GONE
        browserView.videoViewContainer.removeView(view)
    }
}
