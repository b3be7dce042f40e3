/*
 * At the end of a load, fills the parent tab's progress bar to PROGRESS_COMPLETE when this
 * fragment is the current tab, and adds the URL to history in every case.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import com.evvorio.android.smooz_app.migration.CurrentUserId
import com.evvorio.android.smooz_app.util.Constants

class PageProgressDoneAction(internal val browserView: WebViewChildFragment) : (String) -> Unit {

    override fun invoke(url: String) = onProgressDone(url)

    fun onProgressDone(url: String) {
        val parentTab = browserView.getParentFrag()
        if (parentTab != null && CurrentUserId.isCurrentId(browserView.url)) {

            parentTab.pBar.progress = Constants.PROGRESS_COMPLETE

        }
        browserView.addToHistory(url)
    }
}
