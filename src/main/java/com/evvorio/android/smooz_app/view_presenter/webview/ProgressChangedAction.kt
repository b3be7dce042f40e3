/*
 * Mirrors load progress into the parent tab's progress bar and into MetaDataGenerator's
 * current-page progress. This happens only for the current tab and only when it is not preloading;
 * other loads leave both untouched.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import com.evvorio.android.smooz_app.migration.CurrentUserId
import com.evvorio.android.smooz_app.migration.MetaDataGenerator

class ProgressChangedAction(internal val browserView: WebViewChildFragment) : (Int) -> Unit {

    override fun invoke(newProgress: Int) = updateProgress(newProgress)

    fun updateProgress(newProgress: Int) {
        if (CurrentUserId.isCurrentId(browserView.url) && !browserView.isPreloading) {
            browserView.getParentFrag()?.pBar?.progress = newProgress
            MetaDataGenerator.Progress.CurrentPageLoadProgress.set(newProgress)
        }
    }
}
