/*
 * Rebuilds the tab bar in a fixed order: prepare tabs, restyle them, and append a custom tab
 * holding smoozTabs. Next it shows an empty tab or adds one with an empty url. It refreshes only
 * when no dummy fragment exists and the last fragment is a web view, then notifies the tab change.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment

internal class TabSetupRunnable(private val owner: TabPagerAdapter, private val showEmpty: Boolean) : Runnable {

    override fun run() {

        owner.prepareTabs()
        owner.updateTabStyles()
        owner.tabLayout.addTab(
            owner.tabLayout.newTab().setCustomView(owner.smoozTabs),
            owner.tabLayout.tabCount
        )

        if (showEmpty) {
            owner.showEmptyTab()
        } else {
            owner.tabParentFragment.addTab(url = "")
        }

        if (!owner.hasDummyFragment() && owner.fragmentList.lastOrNull() is WebViewChildFragment) {
            owner.refreshPage()
        }
        owner.notifyTabsChanged()
    }
}
