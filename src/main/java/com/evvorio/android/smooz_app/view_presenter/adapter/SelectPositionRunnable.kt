/*
 * Shows the pager, selects the tab at the given position if one exists, and reports the page
 * change. It brings that tab's appearance to the selected state. Half a second later it calls
 * replacePage2 on the fragment captured now, so a quick switch away still affects that earlier
 * fragment.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import com.evvorio.android.smooz_app.view_presenter.webview.WebViewChildFragment

internal class SelectPositionRunnable(private val owner: TabPagerAdapter, private val position: Int) : Runnable {

    override fun run() {
        owner.tabParentFragment.showViewPager()
        if (owner.tabLayout.getTabAt(position) != null) {
            owner.tabLayout.getTabAt(position)?.select()
        }
        owner.tabParentFragment.onPageChanged(position)
        val fragment = owner.tabParentFragment.currentFragment
        owner.handler.postDelayed(
            {
                if (fragment is WebViewChildFragment) {
                    fragment.replacePage2()
                }
            },
            500
        )
        owner.tabLayout.getTabAt(position)?.let {
            owner.tabParentFragment.changeTabAppearance(it, true)
        }
    }
}
