/*
 * When run, this calls StorageUtil.deleteJpegFiles with the app taken from the owner's tab parent
 * fragment.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

import com.evvorio.android.smooz_app.util.StorageUtil

internal class OwnerSyncRunnable(private val owner: TabPagerAdapter) : Runnable {
    override fun run() {
        StorageUtil.deleteJpegFiles(owner.tabParentFragment.app)
    }
}
