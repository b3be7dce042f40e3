/*
 * When run, it posts a DelayedShowRunnable on the owner's handler, to run 5000 ms later.
 */
package com.evvorio.android.smooz_app.view_presenter.adapter

internal class DelayedPostRunnable(val outer: TabPagerAdapter, private val attempt: Int): Runnable {

    override fun run() {
        this.outer.handler.postDelayed(DelayedShowRunnable(this), 5000)
    }
}
