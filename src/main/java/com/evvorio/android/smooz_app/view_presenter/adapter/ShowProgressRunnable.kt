/*
 * Shows the address bar only outside full screen, while the progress indicator is shown in both
 * cases.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

internal class ShowProgressRunnable(private val owner: TabPagerAdapter) : Runnable {
    override fun run() {
        if (!owner.tabParentFragment.isFullScreen) {
            owner.tabParentFragment.showAddressBar()
        }
        owner.tabParentFragment.viewVisibilityController.showProgress(true)
    }
}
