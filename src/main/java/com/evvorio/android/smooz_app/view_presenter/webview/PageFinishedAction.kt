/*
 * Runs when a page finishes loading. It clears pageLoadPending and passes url2 to the fragment's
 * onPageFinished. It keeps the bottom bar hidden in full-screen mode, has the parent tab
 * removePage the fragment's url, and sets the finished flag in MetaDataGenerator.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import android.view.View
import com.evvorio.android.smooz_app.migration.CurrentUserId
import com.evvorio.android.smooz_app.migration.MetaDataGenerator
import com.crashlytics.android.Crashlytics

class PageFinishedAction(internal val browserView: WebViewChildFragment) : () -> Unit {

    override fun invoke() {
        browserView.pageLoadPending = false
        browserView.onPageFinished(browserView.url2)
        if (browserView.getParentFrag()?.isFullScreen == true) {
            browserView.getParentFrag()?.bottomBarControl?.mBottomBar?.visibility = View.GONE
        }
        browserView.getParentFrag()?.removePage(browserView.url)
        MetaDataGenerator.Progress.CurrentPagePageFinishedCalled.set(true)
        // Only the tab matching the current id sets its url2 as the crash report's active_url.
        if (CurrentUserId.isCurrentId(this.browserView.url)) {
            Crashlytics.setString("active_url", this.browserView.url2)
        }
    }
}
