/*
 * When a page starts loading in the current tab, counts the load unless it is a preload, clears
 * the cache if the fragment has suggestions, and recolors the toolbar items.
 */
package com.evvorio.android.smooz_app.view_presenter.webview

import com.evvorio.android.smooz_app.migration.CurrentUserId

class PageStartedAction(private val browserView: WebViewChildFragment) : () -> Unit {

    override fun invoke() {

        val isTabSelected = CurrentUserId.isCurrentId(browserView.url)

        // A tab that is not current does nothing here.
        if (isTabSelected) {
            if (!browserView.isPreloading) {
                browserView.loadCount++
            }
            if (browserView.hasSuggestions()) {
                browserView.clearCache(true)
            }
            browserView.getParentFrag()?.bottomBarControl?.setToolbarItemsColor()
        }

    }
}
