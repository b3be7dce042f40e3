/*
 * Second half of showing a custom view. It hides the browser frame, makes the video container
 * visible and adds the view, which HideCustomViewAction later reverses.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.view.View

class ShowViewRunnable(
        private val owner: ShowCustomViewAction,
        private val view: View
) : Runnable {
    override fun run() {
        owner.browserView.mBrowserFrame.visibility = View.GONE
        owner.browserView.videoViewContainer.visibility = View.VISIBLE
        owner.browserView.videoViewContainer.addView(view)
    }

}
