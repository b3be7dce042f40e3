/*
 * Holds a tab, its child fragment and a smooth flag, and passes them unchanged to the owner's
 * parent onTabSelected when run.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import com.evvorio.android.smooz_app.view_presenter.tabchildren.ChildFragment
import com.google.android.material.tabs.TabLayout

internal class TabItemClickRunnable(private val tab: TabLayout.Tab, private val owner: TabPagerAdapter, private val item: ChildFragment, private val smooth: Boolean) : Runnable {
    override fun run() {
        val parent = owner.parent
        parent.onTabSelected(tab, item, smooth)
    }
}
