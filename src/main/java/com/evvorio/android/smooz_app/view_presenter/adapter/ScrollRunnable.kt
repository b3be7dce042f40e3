/*
 * When run, this scrolls the owner's tab strip to the outer position, with zero partial offset.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

internal class ScrollRunnable(private val holder: TabPagerAdapter.DelayedShowRunnable) : Runnable {
    override fun run() {
        val tabLayout = holder.outer.owner.tabLayout
        tabLayout.setScrollPosition(holder.outer.position, 0f, false)
    }
}
