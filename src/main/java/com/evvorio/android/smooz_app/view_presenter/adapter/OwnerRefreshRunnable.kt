/*
 * When run, this asks the owner to refresh its plus button.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

internal class OwnerRefreshRunnable(private val owner: TabPagerAdapter) : Runnable {
    override fun run() {
        owner.refreshPlusButton()
    }
}
