/*
 * Reloads the tab status of the fragment held by the posting PrivateModeDelayPresenter.
 */
package com.evvorio.android.smooz_app.migration

class DelayedPresenterRefresh(private val outer: PrivateModeDelayPresenter) : Runnable {
    override fun run() {
        outer.presenter.restoreTabStatus()
    }

}
